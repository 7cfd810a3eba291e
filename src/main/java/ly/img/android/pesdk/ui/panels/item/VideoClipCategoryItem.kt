package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.video_library.R
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Implementation of [AbstractIdItem].
 * It represents multiple [data] ([VideoClipItem]).
 *
 * @param id       an arbitrary id to determine if two items are the same
 * @param name     the name-resource to show to the user
 * @param previewSource A source to show to the user
 * @param data     a variable sized array of [VideoClipItem] to show to the user
 */
@Suppress("KDocUnresolvedReference")
open class VideoClipCategoryItem : AbstractIdItem {

    /**
     * Constructor for creating item with [previewSource].
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name-resource to show to the user
     * @param previewSource a source to show to the user
     * @param data     a list of [VideoClipItem] to show to the user
     */
    constructor(
            id: String,
            @StringRes name: Int,
            previewSource: ImageSource?,
            data: List<VideoClipItem>
    ) : super(id, name, previewSource) {
        // Each constructor wraps the given clips in a new DataSourceArrayList owned by this item.
        // An empty list or no varargs gives an empty category.
        this.data = DataSourceArrayList()
        this.data.set(data)
        // Constructors taking a previewSource use the category layout. Those without it fall back
        // to the generic video category icon and the icon layout.
        layout = R.layout.imgly_list_item_video_clip_category
    }

    /**
     * Constructor for creating item with [previewSource].
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name-resource to show to the user
     * @param previewSource a source to show to the user
     * @param data     a variable sized array of [VideoClipItem] to show to the user
     */
    constructor(
            id: String,
            @StringRes name: Int,
            previewSource: ImageSource?,
            vararg data: VideoClipItem
    ) : super(id, name, previewSource) {
        this.data = DataSourceArrayList()
        this.data.set(data.toList())
        layout = R.layout.imgly_list_item_video_clip_category
    }

    /**
     * Constructor for creating item with [previewSource].
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name to show to the user
     * @param previewSource a source to show to the user
     * @param data     a list of [VideoClipItem] to show to the user
     */
    constructor(
            id: String,
            name: String,
            previewSource: ImageSource?,
            data: List<VideoClipItem>
    ) : super(id, name, previewSource) {
        this.data = DataSourceArrayList()
        this.data.set(data)
        layout = R.layout.imgly_list_item_video_clip_category
    }

    /**
     * Constructor for creating item with [previewSource].
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name to show to the user
     * @param previewSource a source to show to the user
     * @param data     a variable sized array of [VideoClipItem] to show to the user
     */
    constructor(
            id: String,
            name: String,
            previewSource: ImageSource?,
            vararg data: VideoClipItem
    ) : super(id, name, previewSource) {
        this.data = DataSourceArrayList()
        this.data.set(data.toList())
        layout = R.layout.imgly_list_item_video_clip_category
    }

    /**
     * Implementation of [AbstractIdItem].
     * Constructor for creating item with a image as preview.
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name-resource to show to the user
     * @param data     a list of [VideoClipItem] to show to the user
     */
    constructor(id: String, @StringRes name: Int, data: List<VideoClipItem>) : super(
            id,
            name,
            ImageSource.create(R.drawable.imgly_icon_video_category)
    ) {
        // The default category icon is the preview here, which is why this group pairs with the
        // icon layout.
        this.data = DataSourceArrayList()
        this.data.set(data)
        layout = R.layout.imgly_list_item_video_clip_category_icon
    }

    /**
     * Implementation of [AbstractIdItem].
     * Constructor for creating item with a image as preview.
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name-resource to show to the user
     * @param data     a variable sized array of [VideoClipItem] to show to the user
     */
    constructor(id: String, @StringRes name: Int, vararg data: VideoClipItem) : super(
            id,
            name,
            ImageSource.create(R.drawable.imgly_icon_video_category)) {
        this.data = DataSourceArrayList()
        this.data.set(data.toList())
        layout = R.layout.imgly_list_item_video_clip_category_icon
    }

    /**
     * Implementation of [AbstractIdItem].
     * Constructor for creating item with a image as preview.
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name to show to the user
     * @param data     a list of [VideoClipItem] to show to the user
     */
    constructor(id: String, name: String, data: List<VideoClipItem>) : super(
            id,
            name,
            ImageSource.create(R.drawable.imgly_icon_video_category)
    ) {
        this.data = DataSourceArrayList()
        this.data.set(data)
        layout = R.layout.imgly_list_item_video_clip_category_icon
    }

    /**
     * Implementation of [AbstractIdItem].
     * Constructor for creating item with a image as preview.
     *
     * @param id       an arbitrary id to determine if two items are the same
     * @param name     the name to show to the user
     * @param data     a variable sized array of [VideoClipItem] to show to the user
     */
    constructor(id: String, name: String, vararg data: VideoClipItem) : super(
            id,
            name,
            ImageSource.create(R.drawable.imgly_icon_video_category)) {
        this.data = DataSourceArrayList()
        this.data.set(data.toList())
        layout = R.layout.imgly_list_item_video_clip_category_icon
    }

    /**
     * Stored rather than computed because it depends on which constructor ran. It is parcelled so
     * a restored item keeps the same layout.
     */
    final override val layout: Int
    protected val data: DataSourceArrayList<VideoClipItem>

    override fun isSelectable(): Boolean = true

    override fun <T : AbstractAsset?> getData(configMap: ConfigMap<T>): T? {
        return super.getData(configMap)
    }

    /**
     * Direct access to the [ArrayList] containing the [VideoClipItem]
     */
    fun getVideoClipList(): ArrayList<VideoClipItem> {
        // Returns the backing list itself. Edits to it change this item's contents, its equality
        // and its hash code.
        return data
    }

    override fun equals(other: Any?): Boolean {
        // Two categories match only if both the id and the clip list are equal. The same id with
        // different clips is not equal.
        return other is VideoClipCategoryItem && id == other.id && data == other.data
    }

    /**
     * Hashes only the clips. Items equal under equals always have equal data, so equal items still
     * get equal hashes.
     */
    override fun hashCode(): Int = data.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Write order is base fields, then clips, then layout. The parcel constructor must read in
        // that same order.
        dest.writeParcelable(data, flags)
        dest.writeInt(layout)
    }

    /** @suppress */
    protected constructor(parcel: Parcel) : super(parcel) {
        // Throws if the parcel holds null for the list. The VideoClipItem class loader lets the
        // nested clip items be unparcelled.
        data = parcel.readParcelable(VideoClipItem::class.java.classLoader)!!
        layout = parcel.readInt()
    }

    companion object {

        /**
         * A [Parcelable.Creator] to create [VideoClipCategoryItem]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipCategoryItem> = object : Parcelable.Creator<VideoClipCategoryItem> {
            override fun createFromParcel(source: Parcel) = VideoClipCategoryItem(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoClipCategoryItem>(size)
        }
    }
}
