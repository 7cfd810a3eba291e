/*
 * Relative container that always measures square by feeding one measure spec to both axes.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.util.AttributeSet
import kotlin.math.max
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer

class SquareContainer @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Compares the packed spec integers, so the mode bits count before the size.
        val newSpec = max(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(newSpec, newSpec)
    }
}
