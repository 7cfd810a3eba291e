package ly.img.android.pesdk.ui.video_library;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;

/**
 * ImgLy SDK initialisation class.
 * Registers the video library tool panel and its title.
 */
public final class INIT {

  static {
    // The panel and the title are registered under the tool's id.
    UiState.addPanel(new PanelData(VideoLibraryToolPanel.TOOL_ID, VideoLibraryToolPanel.class));
    UiState.addTitle(new TitleData(VideoLibraryToolPanel.TOOL_ID, R.string.vesdk_video_library_title_name));
  }

  /**
   * Registration happens once, on class load. This constructor adds nothing per instance.
   */
  public INIT(SettingsHolderInterface stateHandler) {
  }
}
