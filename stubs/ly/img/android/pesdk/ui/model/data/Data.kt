// Stand-in for the host SDK: what a module registers for a tool id.
package ly.img.android.pesdk.ui.model.data

import androidx.annotation.StringRes
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

class PanelData(val id: String, val panelClass: Class<out AbstractToolPanel>)

class TitleData(val id: String, @StringRes val titleRes: Int)
