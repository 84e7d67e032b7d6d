package me.zennerel.im.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.im.common.message.MessageHelper
import com.tencent.imsdk.TIMTextElem
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.im.activity.SystemMessageActivity
import me.zennerel.im.model.SystemMessage
import me.zennerel.lark.R

/** The app's notices as chat rows from the app: text, links (opened in the app), other notices by their text. */
class SystemMessageAdapter(private val activity: SystemMessageActivity, private val messages: List<SystemMessage>) :
        RecyclerView.Adapter<SystemMessageAdapter.Holder>() {

    override fun getItemCount() = messages.size

    override fun getItemViewType(position: Int) = if (messages[position].messageType == 8) 8 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(activity)
            .inflate(if (viewType == 8) R.layout.im_item_chat_message_web_other else R.layout.im_item_chat_message_text_other, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        val json = MessageHelper.customJson(message.timMessage)
        val text = (message.timMessage.getElement(0) as? TIMTextElem)?.text
                ?: json?.optString(if (message.messageType == 8) "msg" else "content")?.takeIf { it.isNotEmpty() }
                ?: activity.getString(R.string.single_chat_unknown_type)
        holder.itemView.findViewById<TextView>(R.id.tv_time).apply {
            visibility = if (message.hasTime) View.VISIBLE else View.GONE
            setText(message.displayTime)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.ic_system_small)
        val content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        content.text = text
        if (message.messageType == 8) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = json?.optString("title")
            holder.itemView.findViewById<View>(R.id.ll_content).setOnClickListener {
                json?.optString("url")?.takeIf { it.isNotEmpty() }?.let { activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtra("url", it)) }
            }
        }
        content.setOnLongClickListener {
            activity.copyToClipboard(text)
            activity.showToast(R.string.im_copied)
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
