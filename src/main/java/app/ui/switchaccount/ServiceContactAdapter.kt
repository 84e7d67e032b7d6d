/*
 * Shows each ServiceContact as a row titled with its desc and passes the tapped contact to block;
 * the data list and inflater come from BaseListAdapter.
 */
package app.ui.switchaccount

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import me.zennerel.lark.R
import me.zennerel.core.model.setting.ServiceContact

class ServiceContactAdapter(
    ctx: Context,
    data: List<ServiceContact>,
    val block: (serviceContact: ServiceContact) -> Unit
) : BaseListAdapter<ServiceContact, ServiceContactAdapter.ServiceContactViewHolder>(data, ctx) {
    override fun onBindViewHolder(hoder: ServiceContactViewHolder, position: Int) {
        val serviceContact = data[position]
        hoder.bind(serviceContact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceContactViewHolder {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        return ServiceContactViewHolder(inflater.inflate(R.layout.user_settings_item_service_contact, parent, false))
    }

    inner class ServiceContactViewHolder(view: View) : BaseViewHolder(view) {
        fun bind(serviceContact: ServiceContact) {
            itemView.findViewById<TextView>(R.id.tv_title).text = serviceContact.desc
            // The listener closes over this row's contact, so rebinding a recycled view replaces
            // it with the new one.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    block.invoke(serviceContact)
                }
            })
        }
    }
}
