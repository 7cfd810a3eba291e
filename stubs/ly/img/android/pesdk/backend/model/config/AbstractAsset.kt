// Stand-in for the host SDK: the base of the assets that a ConfigMap holds.
package ly.img.android.pesdk.backend.model.config

abstract class AbstractAsset
