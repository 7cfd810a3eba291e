package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * State of the video library: the position of the category that the user picked last.
 */
class UiStateVideoLibrary : ImglySettings() {

    /**
     * Starts out of range, so that the first category is chosen until the user picks one.
     */
    private var selectedCategoryValue: Int by value(-1, revertStrategy = RevertStrategy.PRIMITIVE)

    var selectedCategory: Int
        get() = selectedCategoryValue
        set(value) {
            selectedCategoryValue = value
            dispatchEvent(Event.SELECTED_CATEGORY_CHANGED)
        }

    @ImglyEvents
    object Event {
        const val SELECTED_CATEGORY_CHANGED: String = "UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED"
    }
}
