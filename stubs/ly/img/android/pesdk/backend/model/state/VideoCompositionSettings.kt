// Stand-in for the host SDK: the parts of the video that the editor composes, in order.
package ly.img.android.pesdk.backend.model.state

import java.util.Collections
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class VideoCompositionSettings : ImglySettings() {
    /** Synchronized, so that parts can be added from a worker thread. */
    val compositionParts: MutableList<VideoPart> = Collections.synchronizedList(ArrayList())

    fun addCompositionPart(part: VideoPart) {
        compositionParts.add(part)
    }
}
