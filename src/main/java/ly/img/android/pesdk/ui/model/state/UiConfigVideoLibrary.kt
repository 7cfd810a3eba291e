package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * Configuration for the video library.
 * You may use this to configure what videos should be in the library and in which order.
 *
 * The video library requires the [Feature.VIDEO_LIBRARY] feature.
 */
open class UiConfigVideoLibrary @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Kept private so the list instance is reachable only through the read-only getter. Callers
     * change its contents, never the reference.
     */
    private var videoClipListsValue: DataSourceIdItemList<AbstractIdItem> by value(DataSourceIdItemList<AbstractIdItem>(), revertStrategy = RevertStrategy.PRIMITIVE)

    /**
     * List of the video library items.
     */
    val videoClipLists: DataSourceIdItemList<AbstractIdItem>
        get() = videoClipListsValue

    /**
     * Set the video library items
     *
     * @param value the video library items
     */
    fun setVideoClipLists(vararg value: AbstractIdItem) {
        // Replaces the contents of the existing list instead of assigning a new one, so anything
        // already holding videoClipLists sees the new items.
        videoClipLists.set(value.toList())
        dispatchEvent(Event.CONFIG_DIRTY)
    }

    /**
     * Set the video library items
     *
     * @param value the video library items
     */
    fun setVideoClipLists(value: List<AbstractIdItem>) {
        // The list overload behaves the same way: the held list instance stays and only its items
        // change.
        videoClipLists.set(value)
        dispatchEvent(Event.CONFIG_DIRTY)
    }

    /**
     * Get a video library item by its id.
     * Returns null if not found.
     *
     * @see [getVideoClipLists]
     */
    fun getVideoClipList(id: String?): AbstractIdItem? {
        return videoClipLists.findById(id)
    }

    /**
     * @returns true, if the [Feature.VIDEO_LIBRARY] feature is available.
     */
    final override fun isAllowedWithLicensed(): Boolean = hasFeature(Feature.VIDEO_LIBRARY)

    @Suppress("MemberVisibilityCanBePrivate")
    @ImglyEvents
    object Event {
        // Event names carry the class name as a prefix, so CONFIG_DIRTY becomes
        // "UiConfigVideoLibrary.CONFIG_DIRTY".
        private const val CLASS = "UiConfigVideoLibrary"

        const val CONFIG_DIRTY: String = "$CLASS.CONFIG_DIRTY"
    }

    /**
     * @suppress
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * @suppress
     */
    override fun hasChanges(): Boolean {
        // Always false. This config never reports itself as changed, whatever the list holds.
        return false
    }

    /**
     * @suppress
     */
    override fun hasNonDefaults(): Boolean {
        // Always false, even after setVideoClipLists has run.
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigVideoLibrary> = object : Parcelable.Creator<UiConfigVideoLibrary> {
            override fun createFromParcel(source: Parcel) = UiConfigVideoLibrary(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigVideoLibrary>(size)
        }
    }
}
