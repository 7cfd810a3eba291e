/*
 * Tests the three list items of the video library: a clip, a category of clips and the add action.
 * The tests compare their ids, names, previews, layouts and selectability. parcelled round-trips
 * an item through a Parcel and checks that those values survive before the test looks further at
 * the copy.
 */
package ly.img.android.pesdk.ui.panels.item

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.robolectric.RuntimeEnvironment
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.ui.video_library.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoClipItemsTest {
    private val video = VideoSource(Uri.parse("file:///sdcard/sea.mp4"))
    private val preview = ImageSource.create(R.drawable.imgly_icon_option_add)

    /**
     * readParcelable with only a class loader is deprecated since API 33.
     */
    @Suppress("DEPRECATION")
    private fun <T : AbstractIdItem> T.parcelled(): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(this, 0)
        parcel.setDataPosition(0)
        return parcel.readParcelable<T>(javaClass.classLoader)!!.also {
            val context = RuntimeEnvironment.getApplication()
            // Class, id, name, preview and layout of the original and the copy are compared as one
            // list, so any single difference fails.
            assertEquals(listOf(javaClass, id, getName(context), previewSource, layout), listOf(it.javaClass, it.id, it.getName(context), it.previewSource, it.layout))
        }
    }

    @Test
    fun aClipHasARandomIdAndItsVideoAsPreview() {
        val clip = VideoClipItem(null, video)
        // Given a null id or none, each clip gets its own id, so two clips of one video differ.
        assertNotEquals(clip.id, VideoClipItem(video).id)
        // Without a preview given, the clip previews its own video.
        assertEquals(ImageSource.create(video), clip.previewSource)
        assertEquals(R.layout.imgly_list_item_video_clip, clip.layout)
        assertEquals(video, clip.parcelled().videoSource)
    }

    @Test
    fun aCategoryPicksItsLayoutByItsPreviewAndEqualsByIdAndClips() {
        val clip = VideoClipItem("sea", video)
        val withPreview = VideoClipCategoryItem("nature", R.string.vesdk_video_library_title_name, preview, listOf(clip))
        val withIcon = VideoClipCategoryItem("nature", "Nature", clip)
        // A category given a preview image uses the plain category layout; one without it gets the
        // icon layout and the default category icon.
        assertEquals(R.layout.imgly_list_item_video_clip_category, withPreview.layout)
        assertEquals(R.layout.imgly_list_item_video_clip_category_icon, withIcon.layout)
        assertEquals(ImageSource.create(R.drawable.imgly_icon_video_category), withIcon.previewSource)
        // Equal despite different names and previews, as long as the id and the clips match.
        assertEquals(withPreview, withIcon)
        assertEquals(withPreview, withPreview.parcelled())
        assertEquals(withIcon, withIcon.parcelled())

        // The clip list is mutable and counts for equality, so one more clip breaks it, and the
        // parcel keeps both clips.
        withIcon.getVideoClipList().add(VideoClipItem("forest", video))
        assertNotEquals(withPreview, withIcon)
        assertEquals(2, withIcon.parcelled().getVideoClipList().size)
    }

    @Test
    fun theAddItemIsAFixedUnselectableAction() {
        val add = VideoClipAddItem()
        assertEquals("imgly_add_video_clip", add.id)
        assertEquals("Add", add.getName(RuntimeEnvironment.getApplication()))
        assertEquals(ImageSource.create(R.drawable.imgly_icon_option_add), add.previewSource)
        assertEquals(R.layout.imgly_list_item_video_clip_category_icon, add.layout)
        // The add item cannot be selected, unlike a category.
        assertFalse(add.isSelectable())
        assertTrue(VideoClipCategoryItem("nature", "Nature").isSelectable())
        assertEquals(add, add.parcelled())
    }
}
