/*
 * List entry for adding a new clip, with a fixed id, an add label and a plus icon. It cannot be
 * selected and compares equal by id alone.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.video_library.R

/**
 * Implementation of [AbstractIdItem].
 * It represents an entry to add a new [VideoClipItem]
 */
open class VideoClipAddItem : AbstractIdItem {

    /**
     * Constructor of the item
     */
    constructor() : super(ID,
        R.string.vesdk_video_library_button_add,
        ImageSource.create(R.drawable.imgly_icon_option_add))

    override val layout: Int
        get() = R.layout.imgly_list_item_video_clip_category_icon

    /**
     * Always false here, unlike clip and category items, which return true.
     */
    override fun isSelectable(): Boolean = false

    override fun equals(other: Any?): Boolean {
        // Equality checks only the type and the id, not the label or the icon.
        return other is VideoClipAddItem && id == other.id
    }


    override fun describeContents(): Int = 0

    /**
     * Writes only the base fields, which matches the parcel constructor that reads only through
     * super.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {

        /**
         * A [Parcelable.Creator] to create [VideoClipAddItem]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipAddItem> = object : Parcelable.Creator<VideoClipAddItem> {
            override fun createFromParcel(source: Parcel) = VideoClipAddItem(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoClipAddItem>(size)
        }

        // Fixed id shared by every instance made with the public constructor.
        private const val ID = "imgly_add_video_clip"
    }
}
