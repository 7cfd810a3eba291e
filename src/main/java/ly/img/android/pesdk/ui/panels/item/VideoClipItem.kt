package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.ui.video_library.R

/**
 * Implementation of [AbstractIdItem].
 * It represents a one [VideoSource].
 *
 * @param id [String] an arbitrary id to determine if two items are the same. If null a random uuid is generated.
 * @param videoSource [VideoSource] of the video to load.
 * @param previewSource A source to show to the user
 */
open class VideoClipItem : AbstractIdItem {

    val videoSource: VideoSource

    /**
     * A null id gets a random UUID, so two items built from the same video without an id never
     * share an id. A null previewSource falls back to an image source created from the video
     * itself. The name is always null.
     */
    @JvmOverloads
    constructor(
            id: String?,
            videoSource: VideoSource,
            previewSource: ImageSource? = null
    ) : super(
            id ?: UUID.randomUUID().toString(),
            null,
            previewSource ?: ImageSource.create(videoSource)
    ) {
        this.videoSource = videoSource
    }

    /**
     * Shortcut for the random-id case.
     */
    @JvmOverloads
    constructor(
            videoSource: VideoSource,
            previewSource: ImageSource? = null
    ) : this(null, videoSource, previewSource)

    override val layout: Int
        get() = R.layout.imgly_list_item_video_clip

    override fun isSelectable(): Boolean = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the base fields and read back in that order by the parcel constructor.
        dest.writeParcelable(videoSource, flags)
    }

    /** @suppress */
    protected constructor(parcel: Parcel) : super(parcel) {
        // Throws if the parcel stored no video source.
        videoSource = parcel.readParcelable(VideoSource::class.java.classLoader)!!
    }

    companion object {

        /**
         * A [Parcelable.Creator] to create [VideoClipItem]
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipItem> = object : Parcelable.Creator<VideoClipItem> {
            override fun createFromParcel(source: Parcel) = VideoClipItem(source)
            override fun newArray(size: Int) = arrayOfNulls<VideoClipItem>(size)
        }

    }
}
