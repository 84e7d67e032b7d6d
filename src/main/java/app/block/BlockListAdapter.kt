/*
 * Binds blocked-user entries to rows of a recycler list, showing each user's avatar, name and
 * block time, and sends taps and long presses on a row to the BlockPresenter. Every row has the
 * same view type and layout, so onCreateViewHolder always builds a BlockViewHolder and
 * onBindViewHolder fills only holders of that class. A tap asks the presenter to open a chat with
 * the blocked user. A long press hands it the model and the row's current position through
 * showBlockItem.
 */
package app.block

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.social.binding.BlockPresenter
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.core.model.userInfo.BlockModel
import me.zennerel.lark.R

/**
 * 黑名单
 */

class BlockListAdapter(ctx: Context, private val presenter: BlockPresenter): BaseRecyclerAdapter<BlockModel, BaseViewHolder>(ctx), AdapterHelper {

    /**
     * Every position reports type 0, so all rows share one holder pool and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BlockViewHolder(inflater.inflate(R.layout.block_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is BlockViewHolder) {
            val blockModel = items[position]
            // The avatar string passes through formatTextLimit from AdapterHelper before Glide
            // loads it, using the options from getRequestOptions.
            Glide.with(context)
                .load(formatTextLimit(blockModel.avatar, 44, context))
                .apply(getRequestOptions())
                .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_uface))
            holder.itemView.findViewById<TextView>(R.id.tv_uname).text = blockModel.name
            // blockedTime is inserted into the fixed label exactly as stored, since no date
            // formatting happens here.
            holder.itemView.findViewById<TextView>(R.id.tv_block_time).text = String.format("拉黑时间：%s", blockModel.blockedTime)

            // Listeners are set again on every bind and capture this bind's blockModel, so a
            // recycled row never acts on the user it showed before.
            holder.itemView.setOnClickListener {
                presenter.openChat(blockModel)
            }

            // Returning true consumes the long press, so the item's click does not also fire.
            holder.itemView.setOnLongClickListener {
                // Passes the row's current position: rows removed above it since bind time have moved it up.
                presenter.showBlockItem(blockModel, holder.adapterPosition)
                true
            }
        }
    }

    inner class BlockViewHolder(itemView: View) : BaseViewHolder(itemView)

}
