// Stand-in for the host SDK: the layout that holds the clip grid. Dragging it is the host's;
// here open() only marks it open.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DraggableExpandView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isOpen = false
        private set

    fun open() {
        isOpen = true
    }
}
