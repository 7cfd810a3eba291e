/*
 * Drives VideoLibraryToolPanel inside a Robolectric activity: opening it through the menu state,
 * tapping its category and clip lists, feeding it gallery results and changing the config list
 * while it shows. Each test instance builds its own activity and state handler and registers the
 * module with INIT. It then fills the config with the add item at position 0 and three categories
 * of two, one and three clips. Helpers find the panel's RecyclerViews, tap a laid-out item and
 * idle the main looper, so posted work and short animations finish before each assertion.
 */
package ly.img.android.pesdk.ui.panels

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.video_library.INIT
import ly.img.android.pesdk.ui.video_library.R
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoLibraryToolPanelTest {
    private val activity = Robolectric.buildActivity(ImgLyContext::class.java).setup().get()
    private val stateHandler = StateHandler(activity)
    private val config = stateHandler[UiConfigVideoLibrary::class]
    private val state = stateHandler[UiStateVideoLibrary::class]
    private val menu = stateHandler[UiStateMenu::class]
    private val parts = stateHandler[VideoCompositionSettings::class].compositionParts
    private val nature = VideoClipCategoryItem("nature", "Nature", clip("forest"), clip("sea"))
    private val city = VideoClipCategoryItem("city", "City", clip("street"))
    private val sport = VideoClipCategoryItem("sport", "Sport", clip("run"), clip("swim"), clip("ride"))

    init {
        // Must come first: SourceType reads picked files through the application context stored
        // here.
        PESDK.init(activity)
        // Puts the panel and its title into UiState.panels and UiState.titles, as the first test
        // checks.
        INIT(stateHandler)
        // Positions are 0 add, 1 nature, 2 city and 3 sport; the tests' category indexes refer to
        // these.
        config.setVideoClipLists(VideoClipAddItem(), nature, city, sport)
    }

    private fun clip(name: String) = VideoClipItem(VideoSource(Uri.parse("file:///sdcard/$name.mp4")))

    /**
     * Advances the paused main looper by 500 ms, running posted and delayed tasks such as the
     * fade-in checked below.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun open(): VideoLibraryToolPanel {
        menu.openSubTool(VideoLibraryToolPanel.TOOL_ID)
        idle()
        return menu.openPanel as VideoLibraryToolPanel
    }

    private fun VideoLibraryToolPanel.list(id: Int) = toolView.findViewById<RecyclerView>(id)

    private fun VideoLibraryToolPanel.shownClips() = (list(R.id.grid).adapter as DataSourceListAdapter).data

    private fun VideoLibraryToolPanel.tap(id: Int, position: Int) {
        // The view holder exists only for a laid-out position, and the !! fails the test
        // otherwise.
        list(id).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Closed means both detached from its parent and no longer the menu's open panel.
     */
    private fun VideoLibraryToolPanel.isClosed() = toolView.parent == null && menu.openPanel == null

    private fun file(name: String, vararg bytes: Int) =
        Uri.fromFile(File(activity.cacheDir, name).apply { writeBytes(ByteArray(bytes.size) { bytes[it].toByte() }) })

    /**
     * Bytes 4 to 7 spell ftyp, which SourceType.detectTypeSafe takes as a video; the webm file
     * begins with the four bytes of its EBML constant, and the text file matches neither, so it is
     * UNKNOWN.
     */
    private val video = file("clip.mp4", 0, 0, 0, 0x18, 'f'.code, 't'.code, 'y'.code, 'p'.code, 'i'.code, 's'.code, 'o'.code, 'm'.code)
    private val webm = file("clip.webm", 0x1A, 0x45, 0xDF, 0xA3, 0x9F, 0x42, 0x86, 0x81)
    private val text = file("note.txt", 'n'.code, 'o'.code, 't'.code, 'e'.code, ' '.code, 'o'.code, 'n'.code, 'e'.code)

    /**
     * Position 0 of the category list is the add item; tapping it must start a multi-select
     * ACTION_PICK for videos, whose result the shadow activity then delivers.
     */
    private fun pickFromGallery(resultCode: Int, result: Intent): VideoLibraryToolPanel {
        val panel = open()
        panel.tap(R.id.optionList, 0)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, intent.action)
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI to "video/*", intent.data to intent.type)
        assertTrue(intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        shadowOf(activity).receiveResult(intent, resultCode, result)
        idle()
        return panel
    }

    @Test
    fun initRegistersThePanelAndItsTitleUnderTheToolId() {
        assertEquals(VideoLibraryToolPanel::class.java, UiState.panels.getValue("imgly_tool_video_library").panelClass)
        assertEquals(R.string.vesdk_video_library_title_name, UiState.titles.getValue("imgly_tool_video_library").titleRes)
    }

    @Test
    fun openIfEnabledIsRefusedByTheLicence() {
        // Refused because StateHandler.hasFeature answers false for every feature, so no panel
        // opens.
        assertFalse(VideoLibraryToolPanel.openIfEnabled(stateHandler))
        assertNull(menu.openPanel)
    }

    @Test
    fun showingThePanelSelectsTheFirstCategoryAndClosingDetachesIt() {
        // openSubTool shows the panel even though openIfEnabled is refused above.
        menu.openSubTool(VideoLibraryToolPanel.TOOL_ID)
        val panel = menu.openPanel as VideoLibraryToolPanel
        val categories = panel.list(R.id.optionList)
        // The category list starts transparent and fades in while the looper idles.
        assertEquals(0f, categories.alpha)
        idle()
        assertEquals(1f, categories.alpha)
        assertEquals(config.videoClipLists, (categories.adapter as DataSourceListAdapter).data)
        // The stored -1 is out of range, so the first category is picked: position 1, because
        // position 0 holds the add item, which is not selectable.
        assertEquals(1, state.selectedCategory)
        assertTrue(categories.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertEquals(nature.getVideoClipList(), panel.shownClips())
        // Two children, one for each of nature's clips.
        assertEquals(2, panel.list(R.id.grid).childCount)

        panel.close()
        idle()
        assertTrue(panel.isClosed())
        // After closing, the tool view is left faded out as well as detached.
        assertEquals(0f, panel.toolView.alpha)
    }

    @Test
    fun showingThePanelSelectsTheStoredCategory() {
        // Set before opening, so the panel starts from stored position 3, sport.
        state.selectedCategory = 3
        val panel = open()
        assertEquals(sport.getVideoClipList(), panel.shownClips())
        assertEquals(3, panel.list(R.id.grid).childCount)
    }

    @Test
    fun tappingACategoryStoresItAndShowsItsClips() {
        val panel = open()
        panel.tap(R.id.optionList, 2)
        assertEquals(2, state.selectedCategory)
        assertEquals(city.getVideoClipList(), panel.shownClips())
        // Tapping a category also leaves the expand view open.
        assertTrue(panel.toolView.findViewById<DraggableExpandView>(R.id.expandView).isOpen)
        assertTrue(panel.list(R.id.optionList).findViewHolderForAdapterPosition(2)!!.itemView.isSelected)
    }

    @Test
    fun tappingAClipAddsItToTheCompositionAndCloses() {
        val panel = open()
        panel.tap(R.id.grid, 1)
        // Polls up to 100 times, 20 ms apart, idling the looper each round, until the add and
        // close have finished.
        for (i in 0 until 100) if (!panel.isClosed()) Thread.sleep(20).also { idle() }
        assertTrue(panel.isClosed())
        // Grid position 1 is sea, so exactly its source is added.
        assertEquals(listOf(nature.getVideoClipList()[1].videoSource), parts.map { it.videoSource })
    }

    @Test
    fun pickingVideosFromTheGalleryAddsEachAndCloses() {
        // Two URIs in clipData form a multi-select result; both are expected as parts in the order
        // given.
        val result = Intent().apply { clipData = ClipData.newRawUri("", video).apply { addItem(ClipData.Item(webm)) } }
        val panel = pickFromGallery(Activity.RESULT_OK, result)
        assertEquals(listOf(video, webm), parts.map { it.videoSource.uri })
        assertTrue(panel.isClosed())
    }

    @Test
    fun galleryPicksThatAreSingleNotVideosCancelledOrImpossible() {
        // A single pick arrives in data rather than clipData and is still added.
        pickFromGallery(Activity.RESULT_OK, Intent().setData(video))
        assertEquals(listOf(video), parts.map { it.videoSource.uri })

        // The text file is not a video, so a toast reports it and the part count stays 1.
        pickFromGallery(Activity.RESULT_OK, Intent().setData(text))
        assertEquals(activity.getString(R.string.imgly_unknown_source_from_gallery), ShadowToast.getTextOfLatestToast())
        assertEquals(1, parts.size)

        // A cancelled result adds nothing and leaves the panel open.
        val panel = pickFromGallery(Activity.RESULT_CANCELED, Intent())
        assertEquals(1, parts.size)
        assertFalse(panel.isClosed())

        // From here an intent with no matching activity fails to start, and none is installed, so
        // tapping add must show the no-gallery toast.
        shadowOf(activity.application).checkActivities(true)
        panel.tap(R.id.optionList, 0)
        assertEquals(activity.getString(R.string.imgly_no_gallery_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun squareContainerMeasuresItselfSquare() {
        val square = SquareContainer(activity)
        // Both sides exact, 30 by 70, is expected to give 70 by 70; an exact 40 wide with at most
        // 80 high gives 40 by 40.
        square.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY))
        assertEquals(70 to 70, square.measuredWidth to square.measuredHeight)
        square.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.AT_MOST))
        assertEquals(40 to 40, square.measuredWidth to square.measuredHeight)
    }

    @Test
    fun removingTheSelectedCategorySelectsTheOneNowInItsPlace() {
        val panel = open()
        // Removing sport, after the selected position, leaves nature shown.
        config.videoClipLists.remove(sport)
        idle()
        assertEquals(nature.getVideoClipList(), panel.shownClips())

        // With nature gone from position 1 the selection stays 1, which now holds city.
        config.videoClipLists.remove(nature)
        idle()
        assertEquals(1, state.selectedCategory)
        assertEquals(city.getVideoClipList(), panel.shownClips())

        config.videoClipLists.addAll(listOf(nature, sport))
        // The list was add, city, nature, sport; removeRange(1, 3) drops city and nature, so sport
        // moves to position 1 and shows its three clips.
        config.videoClipLists.removeRange(1, 3)
        idle()
        assertEquals(sport.getVideoClipList(), panel.shownClips())
        assertEquals(3, panel.list(R.id.grid).childCount)
        // The category view at position 1 is laid out again after the range removal.
        assertNotNull(panel.list(R.id.optionList).findViewHolderForAdapterPosition(1))
    }
}
