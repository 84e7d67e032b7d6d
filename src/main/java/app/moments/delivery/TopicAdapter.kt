/*
 * Shows topics as selectable text items and hands the tapped topic to onTopicClick. Selection is
 * stored in each MomentsTopic's isSelected flag. The list holds the same topic objects it was
 * given, so flag changes are visible to whoever holds those objects. The selected look is drawn,
 * and changed on tap, only while AppConfig.AgreementChecker reports agreement.
 */
package app.moments.delivery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.main.core.AppConfig
import me.zennerel.lark.R
import me.zennerel.core.model.moments.MomentsTopic

class TopicAdapter(private val context: Context,
                   val onTopicClick: (MomentsTopic) -> Unit) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {
    private val topics = ArrayList<MomentsTopic>()
    private val inflater = LayoutInflater.from(context)

    fun setData(data: List<MomentsTopic>?) {
        // A null argument leaves the current topics in place, while an empty list clears them.
        if (data != null) {
            topics.clear()
            topics.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun selectTopic(content: String) {
        for (topic in topics) {
            // Every topic whose content equals the argument is selected and all others are
            // cleared; with no match, none stay selected.
            topic.isSelected = (topic.content == content)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = inflater.inflate(R.layout.moments_item_topic, parent, false)

        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(topics[position], position)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(topic: MomentsTopic?, position: Int) {
            topic?.let {
                itemView.findViewById<TextView>(R.id.tv_recommend_topics).text = topic.content
                // Without agreement, the binding leaves the view's selected state unchanged.
                if (AppConfig.AgreementChecker.isAgreed()) {
                    itemView.findViewById<TextView>(R.id.tv_recommend_topics).isSelected = topic.isSelected
                }
                itemView.setOnClickListener {
                    if (AppConfig.AgreementChecker.isAgreed()) {
                        // Only this topic is marked; other selections are cleared only through
                        // selectTopic.
                        topic.isSelected = true;
                        this@TopicAdapter.notifyItemChanged(position)
                    }
                    // The callback runs whether or not agreement was given.
                    onTopicClick(topic)
                }
            }
        }
    }
}
