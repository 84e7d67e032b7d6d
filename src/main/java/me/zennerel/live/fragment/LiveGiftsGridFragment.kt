/*
 * Shows the gifts of one gift type in a grid, reading the type and a GiftParams from the
 * arguments. A LiveGiftsPresenter is created in onViewCreated only when GiftParams is present and
 * is asked to load that type at once. setupGiftList, the progress methods and notifyLiveActivity
 * are the calls left for it to drive, and it is released in onDestroyView, so its life follows the
 * view's.
 */
package me.zennerel.live.fragment

import android.support.v7.widget.SimpleItemAnimator
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import live.chat.adapter.GiftAdapter
import app.live.redenvelope.LiveGiftsPresenter
import me.zennerel.lark.R.layout as LayoutResources
import kotlinx.android.synthetic.main.live_fragment_gift_list.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.model.GiftParams

class LiveGiftsGridFragment : BaseFragment() {

    companion object {

        fun newInstance(giftType: Int, giftParams: GiftParams): LiveGiftsGridFragment {
            val fragment = LiveGiftsGridFragment()
            val args = Bundle()
            args.putInt("giftType", giftType)
            args.putParcelable("giftParams", giftParams)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null when the arguments hold no GiftParams, in which case nothing loads and the
     * release call does nothing.
     */
    var presenter: LiveGiftsPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.live_fragment_gift_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to type 0 when the argument is missing.
        val giftType = arguments?.getInt("giftType", 0) ?: 0

        val giftParams = arguments?.getParcelable<GiftParams>("giftParams")
        // Without GiftParams the layout stays up with no presenter and no list.
        if (giftParams != null) {
            presenter = LiveGiftsPresenter(this, giftType, giftParams)
            presenter?.loadGifts(giftType)
        }
    }

    /**
     * A null adapter leaves the list untouched.
     */
    fun setupGiftList(adapter: GiftAdapter?, layoutManager: GridLayoutManager) {
        if (adapter != null) {
            table_view_gifts.setHasFixedSize(true)
            val itemAnimator = table_view_gifts.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                // Turning off change animations makes item updates redraw in place instead of
                // cross-fading.
                itemAnimator.supportsChangeAnimations = false
            }
            table_view_gifts.layoutManager = layoutManager
            table_view_gifts.adapter = adapter
        }
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun notifyLiveActivity() {
        val activity = activity
        // Outside LiveActivity this does nothing.
        if (activity is LiveActivity) {
            activity.refreshGiftPanel()
        }
    }

}
