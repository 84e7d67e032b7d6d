package me.zennerel.user.account.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.switchaccount.ServiceContactAdapter
import app.util.PreferenceUtils
import kotlinx.android.synthetic.main.user_dialog_service_contact.*
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.core.model.setting.ServiceContact
import me.zennerel.lark.R
import org.json.JSONObject

/**
 * Lists the customer-service contacts that the launch stored under "serviceContact" (the server's
 * {"contacts": [{"desc", "value"}]}); a tap copies the contact's value.
 */
class ServiceContactDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.user_dialog_service_contact, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = view.context
        val contacts = readContacts(PreferenceUtils.getPrefString(ctx, "serviceContact", ""))
        tv_service_contact_empty.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        rcv_service_contact.layoutManager = LinearLayoutManager(ctx)
        rcv_service_contact.adapter = ServiceContactAdapter(ctx, contacts) { contact ->
            val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.primaryClip = ClipData.newPlainText(contact.desc, contact.value)
            showToast(getString(R.string.service_contact_copied, contact.value))
            dismissDialog()
        }
        tv_service_contact_cancel.setOnClickListener { dismissDialog() }
    }

    private fun readContacts(json: String): List<ServiceContact> {
        val array = (if (json.isEmpty()) null else JSONObject(json).optJSONArray("contacts")) ?: return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            ServiceContact().apply {
                desc = it.optString("desc")
                value = it.optString("value")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ServiceContactDialogFragment()
    }
}
