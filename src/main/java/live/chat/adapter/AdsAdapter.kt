/*
 * Shows a row of ad images whose contents setAds replaces wholesale; tapping an image hands its
 * LiveAds to onAdsClick. Images load with a combined transformation only under the activity check
 * in bind, but the click listener is set in every case.
 */
package live.chat.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.lark.R
import me.zennerel.core.model.live.LiveAds

class AdsAdapter(val context: Context,  val onAdsClick: (ads: LiveAds)->Unit) : RecyclerView.Adapter<AdsAdapter.AdsViewHolder>(), AdapterHelper{
    override fun getItemCount(): Int {
        return topAds.size
    }

    /**
     * Owned by the adapter; setAds copies the caller's elements in, so later changes to the
     * caller's list do not reach it.
     */
    private var topAds: java.util.ArrayList<LiveAds> = ArrayList()

    /**
     * Compared against the simple class name of the context in bind.
     */
    private val activityName = "MainActivity"

    override fun onBindViewHolder(holder: AdsViewHolder, position: Int) {
        val ads = topAds[position]
        holder.bind(ads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.live_item_index_ads, parent, false)
        return AdsViewHolder(itemView)
    }

    /**
     * Clearing first means an empty list empties the row. Every call triggers a full redraw.
     */
    fun setAds(ads: List<LiveAds>) {
        topAds.clear()
        topAds.addAll(ads)
        notifyDataSetChanged()
    }

    inner class AdsViewHolder(view: View): RecyclerView.ViewHolder(view){
        fun bind(liveAds: LiveAds) {
            // load the image only while hosted by a MainActivity that is still alive
            if(context is Activity && activityName == context.javaClass.simpleName && !context.isDestroyed){
                // The corner value passed to RoundedCornersTransformation is the live_radius dimension converted to whole
                // pixels.
                Glide.with(context).load(liveAds.imageUrl)
                        .apply(getRequestOptions())
                        .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(context.resources.getDimension(R.dimen.live_radius).toInt(), 0)))
                        .into(itemView.findViewById<ImageView>(R.id.iv_top_ads))
            }
            // Attached even when the image was not loaded, so the tap still reports the ad.
            itemView.findViewById<ImageView>(R.id.iv_top_ads).setOnClickListener { onAdsClick(liveAds) }
        }
    }


}
