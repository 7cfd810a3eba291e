// Stand-in for the host SDK: the base of the list items, which are the same when their ids are.
package ly.img.android.pesdk.ui.panels.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.linker.ConfigMap

abstract class AbstractIdItem : Parcelable {
    val id: String
    @StringRes
    private val nameRes: Int
    private val name: String?
    val previewSource: ImageSource?
    abstract val layout: Int

    constructor(id: String, @StringRes nameRes: Int, previewSource: ImageSource?) {
        this.id = id
        this.nameRes = nameRes
        this.name = null
        this.previewSource = previewSource
    }

    constructor(id: String, name: String?, previewSource: ImageSource?) {
        this.id = id
        this.nameRes = 0
        this.name = name
        this.previewSource = previewSource
    }

    protected constructor(parcel: Parcel) {
        id = parcel.readString()!!
        nameRes = parcel.readInt()
        name = parcel.readString()
        previewSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    fun getName(context: Context): String? = name ?: if (nameRes != 0) context.getString(nameRes) else null

    abstract fun isSelectable(): Boolean

    open fun <T : AbstractAsset?> getData(configMap: ConfigMap<T>): T? = configMap[id]

    override fun equals(other: Any?) = other is AbstractIdItem && id == other.id

    override fun hashCode() = id.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(nameRes)
        dest.writeString(name)
        dest.writeParcelable(previewSource, flags)
    }
}
