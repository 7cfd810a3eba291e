// Stand-in for the host SDK: the sources of videos and of preview images.
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class VideoSource(val uri: Uri) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = uri.writeToParcel(dest, flags)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(source: Parcel) = VideoSource(Uri.CREATOR.createFromParcel(source))
            override fun newArray(size: Int) = arrayOfNulls<VideoSource>(size)
        }
    }
}

/** An image from a drawable resource, or the first frame of a video. */
data class ImageSource private constructor(@DrawableRes val resId: Int, val videoSource: VideoSource?) : Parcelable {
    fun getBitmap(context: Context): Bitmap? = if (videoSource == null) {
        BitmapFactory.decodeResource(context.resources, resId)
    } else MediaMetadataRetriever().use {
        try {
            it.setDataSource(context, videoSource.uri)
            it.frameAtTime
        } catch (e: RuntimeException) {
            null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeParcelable(videoSource, flags)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * In this stub an ImageSource can wrap only a drawable resource or a video. The SDK's
         * ImageSource also has a create that takes the Uri of an image.
         */
        @JvmStatic
        fun create(@DrawableRes resId: Int) = ImageSource(resId, null)

        @JvmStatic
        fun create(videoSource: VideoSource) = ImageSource(0, videoSource)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel) =
                ImageSource(source.readInt(), source.readParcelable(VideoSource::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<ImageSource>(size)
        }
    }
}
