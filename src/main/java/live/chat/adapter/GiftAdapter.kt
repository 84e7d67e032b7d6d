/*
 * Binds a list of Gift objects to fixed-width cells, four per screen width, each showing the
 * gift's image, name, a price or an ad background, and an optional countdown. Cell sizes come from
 * the screen width once, when the adapter is built, and are applied in onCreateViewHolder.
 * SELF-mode gifts are resized again at bind time to fit a border. A click goes through only while
 * the network is available: it stamps the gift's position, passes the gift to the emitter stored
 * by a() if one was set, then calls onItemClick.
 */
package live.chat.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.adapter.BaseListAdapter
import app.widget.BaseViewHolder
import app.widget.CustomToast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.network.NetworkUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.lark.R
import app.live.redenvelope.LiveGiftsPresenter
import me.zennerel.core.model.gift.Gift
import me.zennerel.core.model.gift.GiftMode
import me.zennerel.live.model.GiftUnit

class GiftAdapter (context: Context, data: List<Gift>, presenter: LiveGiftsPresenter
                   , val onItemClick:(item: Gift,position: Int)->Unit): BaseListAdapter<Gift, GiftAdapter.GiftViewHolder>(data, context), ObservableOnSubscribe<Gift>, AdapterHelper {
    private val requestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)

    private val balanceDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.live_gifts_balance)

    private var emitter: ObservableEmitter<in Gift>? = null

    /**
     * Read once at construction, so a later change in screen width does not resize cells that are
     * already built.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels

    /**
     * Four cells fill the width: for example, a 1080 px screen gives 270 px cells.
     */
    private val itemWidth: Int = screenWidth / 4

    /**
     * 10 dp converted to pixels and taken off both sides of the image. At density 3 this is 30 px,
     * so a 270 px cell gets a 270 - 60 = 210 px image.
     */
    private val itemSpacing: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,  context.resources.displayMetrics).toInt()

    private val textIndentSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,  context.resources.displayMetrics)

    /**
     * Returns the adapter's own backing list, so edits through it change what is bound without any
     * notify call.
     */
    val gifts: MutableList<Gift>
        get() = data

    /**
     * Indexes straight into data, so an index out of range throws.
     */
    fun getGift(index: Int): Gift {
        return data[index]
    }

    /**
     * Only clears the flag; the row keeps showing its countdown until the caller rebinds it.
     */
    fun resetTiming(index: Int){
        data[index].timing = false
    }

    /**
     * Keeps a single emitter, and each call replaces the previous one; clicks forward gifts to
     * whichever emitter was stored last.
     */
    override fun subscribe(emitter: ObservableEmitter<Gift>) {
        this.emitter = emitter
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val view = inflater.inflate(R.layout.live_item_gift, parent, false)
        sizeToFullBox(view.findViewById(R.id.iv_gift_avatar))
        val params = view.layoutParams
        params.width = itemWidth
        view.layoutParams = params
        return GiftViewHolder(view)
    }

    /** The gift image fills the item less its spacing, at the image's 158:111 ratio. */
    private fun sizeToFullBox(view: View) {
        val params = view.layoutParams
        // Integer math: a 210 px width gives 210 * 111 / 158 = 147 px height.
        params.width = itemWidth - itemSpacing * 2
        // gift image keeps a 158:111 width-to-height ratio
        params.height = params.width * 111 / 158
        view.layoutParams = params
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift = data[position]
        holder.nameView.setText(gift.name)
        // For SELF mode the border image takes the full 158:111 box and the gift image shrinks to
        // 70% inside it. For example, a 210x147 border holds a 147x102 image, because 147 * 0.7 =
        // 102.9 truncates to 102.
        if (gift.mode == GiftMode.SELF.ordinal) {
            val params = holder.borderView.layoutParams
            params.width = itemWidth - itemSpacing * 2
            val ratio = params.width * 111 / 158
            params.height = ratio
            holder.borderView.layoutParams = params

            val avatarParams = holder.avatarView.layoutParams
            avatarParams.width = (params.width * .7).toInt()
            avatarParams.height = (params.height * 0.7).toInt()
            holder.avatarView.layoutParams = avatarParams
            holder.borderView.visibility = View.VISIBLE
            Glide.with(context).load(gift.imageUrl).apply(requestOptions).into(holder.avatarView)
            Glide.with(context).load(gift.borderUrl).apply(getRequestOptions()).into(holder.borderView)
        } else {
            // Hiding the border matters for recycled holders that last showed a SELF gift.
            holder.borderView.visibility = View.GONE
            sizeToFullBox(holder.avatarView)
            Glide.with(context).load(gift.imageUrl).apply(requestOptions).into(holder.avatarView)
        }
        // ADS gifts show the ad background and hide the price entirely.
        if (gift.mode == GiftMode.ADS.ordinal) {
            holder.adBackground.visibility = View.VISIBLE
            holder.priceView.visibility = View.GONE
        } else {
            // A price appears only when unit has at least two entries. Entry 0 picks the format
            // and entry 1 is a suffix: with amount 5 and unit[1] "x", the text reads "5x" with no
            // icon. Any other first entry shows the balance icon left of the price.
            if (gift.unit != null && gift.unit.size > 1) {
                holder.adBackground.visibility = View.GONE
                holder.priceView.visibility = View.VISIBLE
                if (gift.unit[0] == GiftUnit.AMOUNT.ordinal.toString()) {
                    holder.priceView.setCompoundDrawables(null, null, null, null)
                    holder.priceView.text = "${gift.amount}${gift.unit[1]}"
                } else {
                    holder.priceView.setCompoundDrawablesWithIntrinsicBounds(balanceDrawable,null, null,null)
                    holder.priceView.text = gift.price.toString()

                }
            } else {
                holder.adBackground.visibility = View.GONE
                holder.priceView.visibility = View.GONE
            }
        }
        // The countdown text comes ready-formatted from the gift's tickSeconds and
        // tickMillisSeconds; this method only shows or hides it.
        if (gift.timing){
            holder.timeCountView.visibility = View.VISIBLE
            holder.secondsView.text = gift.tickSeconds
            holder.millisView.text = gift.tickMillisSeconds
        }else{
            holder.timeCountView.visibility = View.GONE
        }

        // The listener captures the position at bind time, so rows must be rebound after
        // insertions or removals to report the right index. Without a network, nothing is emitted
        // and a toast tells the user there is no network and to try again later.
        holder.itemView.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                gift.position = position
                emitter?.onNext(gift)
                onItemClick(gift, position)
            } else {
                CustomToast.show3(context, "当前无网络，请稍后再试！", 0)
            }
        }

    }

    /**
     * Every row uses the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    class GiftViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_gift_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_gift_price)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_gift_avatar)
        val timeCountView: View = itemView.findViewById(R.id.v_time_count)
        val millisView: TextView = itemView.findViewById(R.id.tv_timer_millis_seconds)
        val secondsView: TextView = itemView.findViewById(R.id.tv_timer_seconds)
        val contentView: View = itemView.findViewById(R.id.v_gift_container)
        val borderView: ImageView = itemView.findViewById(R.id.iv_gift_self_border)
        val adBackground: View = itemView.findViewById(R.id.v_ad_bg)
    }
}
