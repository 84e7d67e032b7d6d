package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

/** A list adapter over the list it is given (shared with its owner when that list is mutable). */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(data: List<T>, context: Context?) : RecyclerView.Adapter<VH>() {
    @Suppress("UNCHECKED_CAST")
    val data: MutableList<T> = data as? MutableList<T> ?: ArrayList(data)
    val context: Context = context!!
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount() = data.size
}
