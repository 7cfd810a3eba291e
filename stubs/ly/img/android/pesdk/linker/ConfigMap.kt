// Stand-in for the host SDK: the configured assets by id.
package ly.img.android.pesdk.linker

import ly.img.android.pesdk.backend.model.config.AbstractAsset

class ConfigMap<T : AbstractAsset?> : HashMap<String, T>()
