// Stand-in for the host SDK: a DataSourceArrayList of items that can be found by id.
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class DataSourceIdItemList<T : AbstractIdItem> : DataSourceArrayList<T> {
    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    fun findById(id: String?): T? = firstOrNull { it.id == id }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataSourceIdItemList<*>> {
            override fun createFromParcel(source: Parcel) = DataSourceIdItemList<AbstractIdItem>(source)
            override fun newArray(size: Int) = arrayOfNulls<DataSourceIdItemList<*>>(size)
        }
    }
}
