/*
 * Runs the host's part of the setup once and prints what it produced. An activity gives the
 * context, the SDK and the module are initialised, and the config gets the add item and two
 * categories. Then it prints the registered panel, its title and the outcome of openIfEnabled.
 */
package ly.img.android.pesdk.ui.video_library

import android.net.Uri
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: does the host's part under Robolectric. Run it with `mvn -B test -Dtest=VideoLibraryExample`.
 */
@RunWith(RobolectricTestRunner::class)
class VideoLibraryExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ImgLyContext::class.java).setup().get()
        // Before anything reads PESDK.getAppContext, whose lateinit field stays unset until this
        // call.
        PESDK.init(activity)
        val stateHandler = StateHandler(activity)
        // Registers the panel and its title; the getValue lookups below throw if the tool id is
        // absent.
        INIT(stateHandler)

        // Only a video source is given, so each clip gets its own id.
        fun clip(name: String) = VideoClipItem(VideoSource(Uri.parse("file:///sdcard/Movies/$name.mp4")))
        stateHandler[UiConfigVideoLibrary::class].setVideoClipLists(
            VideoClipAddItem(),
            VideoClipCategoryItem("nature", "Nature", clip("forest"), clip("sea")),
            VideoClipCategoryItem("city", "City", clip("street"))
        )

        val panel = UiState.panels.getValue(VideoLibraryToolPanel.TOOL_ID)
        val title = activity.getString(UiState.titles.getValue(VideoLibraryToolPanel.TOOL_ID).titleRes)
        println("Registered tool '${panel.id}': ${panel.panelClass.name}, titled '$title'")
        // Prints false: StateHandler.hasFeature refuses every feature, so the licence check fails.
        println("openIfEnabled: ${VideoLibraryToolPanel.openIfEnabled(stateHandler)} (the VIDEO_LIBRARY licence is refused)")
    }
}
