/*
 * Verifies that UiConfigVideoLibrary keeps its items in one list object that both setters refill.
 * It also checks that items are found by id and that they survive a parcel round trip and a clone.
 */
package ly.img.android.pesdk.ui.model.state

import android.net.Uri
import android.os.Parcel
import org.robolectric.RuntimeEnvironment
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UiConfigVideoLibraryTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh state handler and
     * config.
     */
    private val config = StateHandler(RuntimeEnvironment.getApplication())[UiConfigVideoLibrary::class]
    private val add = VideoClipAddItem()
    private val nature = VideoClipCategoryItem("nature", "Nature", VideoClipItem("sea", VideoSource(Uri.parse("file:///sdcard/sea.mp4"))))

    @Test
    fun setVideoClipListsReplacesTheItemsOfTheSameListAndFindsThemById() {
        // Taken before any setter runs, to prove that the setters refill this object rather than
        // swap in a new list.
        val list = config.videoClipLists
        config.setVideoClipLists(add, nature)
        assertEquals(listOf(add, nature), list)
        // The List form replaces all items too: the add item from the vararg call is gone.
        config.setVideoClipLists(listOf(nature))
        assertSame(list, config.videoClipLists)
        assertEquals(listOf(nature), list)
        assertSame(nature, config.getVideoClipList("nature"))
        assertNull(config.getVideoClipList("city"))
        // Expected false because StateHandler.hasFeature refuses every feature.
        assertFalse(config.isAllowedWithLicensed())
    }

    @Test
    fun theConfigSurvivesAParcelAndAClone() {
        config.setVideoClipLists(add, nature)
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets CREATOR read what writeToParcel wrote.
        parcel.setDataPosition(0)
        val copy = UiConfigVideoLibrary.CREATOR.createFromParcel(parcel).videoClipLists
        assertEquals(listOf(add, nature), copy)
        // Equality alone would not show that each item comes back as its own subclass, so the
        // concrete classes are compared.
        assertEquals(listOf(VideoClipAddItem::class.java, VideoClipCategoryItem::class.java), copy.map { it.javaClass })
        // The nested clip's VideoSource must come back as well.
        assertEquals(nature.getVideoClipList()[0].videoSource, (copy[1] as VideoClipCategoryItem).getVideoClipList()[0].videoSource)
        assertEquals(listOf(add, nature), (config.clone() as UiConfigVideoLibrary).videoClipLists)
    }
}
