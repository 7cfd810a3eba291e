// Stand-in for the host SDK: how a settings value is restored on undo.
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy { PRIMITIVE }
