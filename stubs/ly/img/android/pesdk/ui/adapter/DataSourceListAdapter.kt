// Stand-in for the host SDK: the list adapter of the tool panels. It shows each item in the item's
// own layout, binds its name and preview, marks the selected item and follows a DataSourceArrayList.
package ly.img.android.pesdk.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

@SuppressLint("NotifyDataSetChanged")
class DataSourceListAdapter : RecyclerView.Adapter<DataSourceListAdapter.ViewHolder>(), DataSourceArrayList.Callback {
    fun interface OnItemClickListener<T> {
        fun onItemClick(entity: T?)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<AbstractIdItem> = emptyList()
    private var selection: AbstractIdItem? = null
    private var onItemClickListener: OnItemClickListener<AbstractIdItem>? = null

    val data: List<AbstractIdItem>
        get() = items

    fun setData(data: List<AbstractIdItem>) {
        (items as? DataSourceArrayList<*>)?.removeCallback(this)
        items = data
        (data as? DataSourceArrayList<*>)?.addCallback(this)
        notifyDataSetChanged()
    }

    fun getPosition(item: AbstractIdItem?) = items.indexOf(item)

    fun setOnItemClickListener(listener: OnItemClickListener<AbstractIdItem>) {
        onItemClickListener = listener
    }

    fun dispatchOnItemClick(item: AbstractIdItem?) {
        onItemClickListener?.onItemClick(item)
    }

    fun dispatchOnItemClick(index: Int) = dispatchOnItemClick(items.getOrNull(index))

    fun setSelection(item: AbstractIdItem?) {
        selection = item
        notifyDataSetChanged()
    }

    fun setSelection(index: Int) = setSelection(items.getOrNull(index))

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)).apply {
            itemView.setOnClickListener {
                val item = items.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                dispatchOnItemClick(item)
                if (item.isSelectable()) setSelection(item)
            }
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(android.R.id.text1)?.text = item.getName(view.context)
        view.findViewById<ImageView>(android.R.id.icon)?.setImageBitmap(item.previewSource?.getBitmap(view.context))
        view.isSelected = item == selection
        view.setBackgroundColor(if (view.isSelected) Color.LTGRAY else Color.TRANSPARENT)
    }

    override fun listInvalid(data: MutableList<*>) = notifyDataSetChanged()

    override fun listItemAdded(data: MutableList<*>, index: Int) = notifyItemInserted(index)

    override fun listItemChanged(data: MutableList<*>, index: Int) = notifyItemChanged(index)

    override fun listItemRemoved(data: MutableList<*>, index: Int) = notifyItemRemoved(index)

    override fun listItemsAdded(data: MutableList<*>, from: Int, to: Int) = notifyItemRangeInserted(from, to - from)

    override fun listItemsRemoved(data: MutableList<*>, from: Int, to: Int) = notifyItemRangeRemoved(from, to - from)
}
