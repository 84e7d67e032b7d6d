/*
 * Shows greeting items, each with avatar, name, gender icon, time, source and a voice clip; a
 * selected row expands to show voice controls and either a reply button or like/dislike buttons.
 * Selection and unread state live on the GreetsModel items themselves. selectItem and the row
 * click listener change them and then redraw, and bind reads them back to set visibilities.
 * Reading, liking, disliking, replying, avatar taps and audio playback are all passed to the
 * presenter, which also takes the voice click subscriptions so it can dispose of them.
 */
package im.chat.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.common.type.Gender
import app.util.loadDrawableWithBounds
import app.util.TimeUtils
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.im.presenter.GreetingListPresenter as GreetPresenter
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import me.zennerel.core.model.im.GreetsModel

class GreetAdapter(ctx: Context, val presenter: GreetPresenter) :
        BaseRecyclerAdapter<GreetsModel, BaseViewHolder>(ctx), AdapterHelper {

    /**
     * Both icons are loaded once and shared by every row. Bounds are needed because
     * setCompoundDrawables draws a drawable only at its set bounds. The !! makes construction
     * throw if a drawable cannot be loaded.
     */
    private val maleIcon: Drawable = loadDrawableWithBounds(DrawableRes.gender_male, context)!!
    private val femaleIcon: Drawable = loadDrawableWithBounds(DrawableRes.gender_female, context)!!

    /**
     * Every row uses the same layout, so one view type is returned for all positions.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = inflater.inflate(LayoutRes.im_item_greet_message, parent, false)
        return GreetViewHolder(itemView)
    }

    /**
     * Only GreetViewHolder instances are bound; onCreateViewHolder always creates one, so the
     * check passes for every holder made here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is GreetViewHolder) {
            holder.bind(position)
        }
    }

    /**
     * Removes the first item whose user id, as a string, equals otherUid, then redraws the list.
     * The loop stops right after the removal, so it does not go on over the changed list. Nothing
     * happens if no id matches.
     */
    fun removeGreetByUid(otherUid: String) {
        for (model in items) {
            if (model.user.userId.toString() == otherUid) {
                items.remove(model)
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Selects only the item at postion, deselects every other item, and clears that item's unread
     * flag. For example, with three items and postion 1, the selected flags become false, true,
     * false. A postion outside 0 until size just deselects all.
     */
    fun selectItem(postion: Int) {
        for (i in 0 until items.size) {
            items[i].isSelected = i == postion
            if (i == postion) {
                items[i].unRead = false
            }
        }
        notifyDataSetChanged()
    }

    inner class GreetViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private var boundModel: GreetsModel? = null
        private var voiceSubscribed = false

        /**
         * Holders are recycled, so every view is set from the model at position on each bind. Each
         * visibility is written in both branches so that no state from an earlier item leaks into
         * this row.
         */
        fun bind(position: Int) {
            // 头像
            val model = items[position]
            Glide.with(context)
                    .load(formatTextLimit(model.user.avatar, 49, context))
                    .apply(getRequestOptions())
                    .into(itemView.findViewById<CircleImageView>(IdRes.iv_greeting_avatar))
            // 整体视图
            itemView.findViewById<RelativeLayout>(IdRes.ll_greeting).isSelected = model.isSelected
            // 如果选中
            if (model.isSelected) {
                // 文字
                itemView.findViewById<TextView>(IdRes.tv_greeting_content).visibility = View.GONE
                // 语音
                itemView.findViewById<RelativeLayout>(IdRes.ll_greeting_voice).visibility = View.VISIBLE
                itemView.findViewById<TextView>(IdRes.tv_greeting_voice_text).visibility = View.VISIBLE
                // 回复消息,喜欢,不喜欢
                if (model.isReply) {
                    itemView.findViewById<FrameLayout>(IdRes.fl_greeting_send_msg).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(IdRes.ll_greeting_like_or_diss).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(IdRes.fl_greeting_send_msg).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(IdRes.ll_greeting_like_or_diss).visibility = View.VISIBLE

                }
                // 已读
                model.unRead = false
            } else {
                // 非选中状态
                // 文字
                itemView.findViewById<TextView>(IdRes.tv_greeting_content).visibility = View.VISIBLE
                // 语音
                itemView.findViewById<RelativeLayout>(IdRes.ll_greeting_voice).visibility = View.GONE
                itemView.findViewById<FrameLayout>(IdRes.fl_greeting_send_msg).visibility = View.GONE
                itemView.findViewById<LinearLayout>(IdRes.ll_greeting_like_or_diss).visibility = View.GONE
                // 文字不可见
                itemView.findViewById<TextView>(IdRes.tv_greeting_voice_text).visibility = View.GONE
            }
            // 未读
            if (model.unRead) {
                itemView.findViewById<View>(IdRes.v_new).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(IdRes.v_new).visibility = View.GONE
            }
            // Any gender value other than Gender.MALE.value gets the female icon.
            if (model.user.gender == Gender.MALE.value) {
                itemView.findViewById<TextView>(IdRes.tv_nick_name).setCompoundDrawables(null, null, maleIcon, null)
            } else {
                itemView.findViewById<TextView>(IdRes.tv_nick_name).setCompoundDrawables(null, null, femaleIcon, null)

            }
            itemView.findViewById<TextView>(IdRes.tv_nick_name).text = model.user.name
            itemView.findViewById<TextView>(IdRes.tv_time).text = TimeUtils.formatTime(model.createdTime * 1000)
            itemView.findViewById<TextView>(IdRes.tv_greeting_source).text = "来源：${model.source}"
            itemView.findViewById<TextView>(IdRes.tv_greeting_voice_duration).text = "${model.audio.length}s"
            // With no transcript the expanded voice text is hidden, overriding the VISIBLE set for
            // selected rows above.
            if (!(model.audio.content).isNullOrEmpty()) {
                itemView.findViewById<TextView>(IdRes.tv_greeting_content).text = "[语音] ${model.audio.content}"
                itemView.findViewById<TextView>(IdRes.tv_greeting_voice_text).text = "${model.audio.content}"
            } else {
                itemView.findViewById<TextView>(IdRes.tv_greeting_content).text = "[语音]"
                itemView.findViewById<TextView>(IdRes.tv_greeting_voice_text).visibility = View.GONE
            }
            // Tapping an unread row reports it as read first. Tapping the selected row collapses
            // just that row. Tapping any other row goes through selectItem, which collapses all
            // the others. The presenter then gets the new selection state.
            itemView.findViewById<RelativeLayout>(IdRes.ll_greeting).setOnClickListener {
                if (model.unRead) {
                    presenter.readGreet(model.greetId, 1)
                }
                if (model.isSelected) {
                    model.isSelected = false
                    notifyItemChanged(position)
                } else {
                    selectItem(position)
                }
                presenter.onSelectChanged(model.isSelected)
            }
            itemView.findViewById<FrameLayout>(IdRes.fl_greeting_like).setOnClickListener {
                presenter.likeGreet(model, position)
            }
            itemView.findViewById<FrameLayout>(IdRes.fl_greeting_diss).setOnClickListener {
                // 不喜欢
                presenter.dissGreet(model.user.userId.toString(), model.source)
            }
            itemView.findViewById<FrameLayout>(IdRes.fl_greeting_send_msg).setOnClickListener {
                // 发送消息
                presenter.sendMessage(model, position)
            }
            itemView.findViewById<CircleImageView>(IdRes.iv_greeting_avatar).setOnClickListener {
                presenter.onAvatarClick(model.user.userId)
            }
            boundModel = model
            // The voice click stream is subscribed only once per holder, so rebinding does not
            // stack subscriptions. The handler reads boundModel at click time, so a recycled
            // holder plays the audio of whatever item it now shows. throttleFirst drops further
            // taps within one second of the first.
            if (!voiceSubscribed) {
                voiceSubscribed = true
                val disposable = RxView.clicks(itemView.findViewById<RelativeLayout>(IdRes.ll_greeting_voice))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val current = boundModel ?: return@subscribe
                            val iconView = itemView.findViewById<ImageView>(IdRes.iv_greeting_dl)
                            val playView = itemView.findViewById<ImageView>(IdRes.iv_greeting_play)
                            val txtView = itemView.findViewById<TextView>(IdRes.tv_greeting_voice_duration)
                            presenter.playAudio(iconView, playView, txtView, current.audio)
                        }
                // The presenter holds the disposable, so the subscription lasts until the
                // presenter disposes of it.
                presenter.addDisposable(disposable)
            }
        }
    }
}
