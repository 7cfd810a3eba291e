// Stand-in for the host SDK: the registered tools, and the menu state that opens and closes them.
package ly.img.android.pesdk.ui.model.state

import android.os.Handler
import android.os.Looper
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

object UiState {
    /** The panels and titles by tool id, as the host looks them up. */
    @JvmField
    val panels = HashMap<String, PanelData>()
    @JvmField
    val titles = HashMap<String, TitleData>()

    @JvmStatic
    fun addPanel(data: PanelData) {
        panels[data.id] = data
    }

    @JvmStatic
    fun addTitle(data: TitleData) {
        titles[data.id] = data
    }
}

class UiStateMenu : ImglySettings() {
    var openPanel: AbstractToolPanel? = null
        private set

    /** Creates the tool's panel with the state handler and attaches it in the editor activity. */
    fun openSubTool(id: String) {
        val stateHandler = stateHandler!!
        openPanel = UiState.panels.getValue(id).panelClass.getConstructor(StateHandler::class.java).newInstance(stateHandler)
            .also { it.attach(stateHandler.context as ImgLyContext) }
    }

    /** Closes the open tool, on the main thread. */
    fun notifyAcceptClicked() {
        Handler(Looper.getMainLooper()).post {
            openPanel?.detach()
            openPanel = null
        }
    }
}
