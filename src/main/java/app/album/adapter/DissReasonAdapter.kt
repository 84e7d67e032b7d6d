/*
 * Shows reasons as single text rows and reports the tapped reason's reason_id through the
 * onItemClick callback. Rows come only from setData, which fills an internal list that starts
 * empty.
 */
package app.album.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.zennerel.lark.R.id as ResId
import me.zennerel.lark.R.layout as ResLayout
import me.zennerel.core.model.userInfo.DelFriendInfo

class DissReasonAdapter constructor(private val context: Context,
                                                     val onItemClick: (Int) -> Unit
                                                     ) : RecyclerView.Adapter<DissReasonAdapter.DissReasonViewHolder>() {

    private var reasons = ArrayList<DelFriendInfo>()

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DissReasonViewHolder {
        val itemView = LayoutInflater.from(context).inflate(ResLayout.common_item_diss_reason,parent,false)

        return DissReasonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DissReasonViewHolder, position: Int) {
        // Binding is handed to the holder so the click closure captures that row's reason.
        holder.bind(reasons[position])
    }

    inner class DissReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(reason: DelFriendInfo) {
            itemView.findViewById<TextView>(ResId.tv_diss_reason).text = reason.reason_name

            itemView.setOnClickListener {
                onItemClick(reason.reason_id)
            }
        }
    }


    /**
     * A null or empty list, whose size falls back to 0, keeps the current rows but still notifies
     * the adapter. A non-empty list replaces them and is copied into the adapter's own list.
     */
    fun setData(list: ArrayList<DelFriendInfo>?) {
        if (list?.size ?: 0 > 0) {
            this.reasons.clear()
            this.reasons.addAll(list!!)
        }
        this.notifyDataSetChanged()
    }
}
