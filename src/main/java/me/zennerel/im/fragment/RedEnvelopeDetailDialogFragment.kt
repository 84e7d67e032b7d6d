/*
 * Shows a full-screen dialog for one red envelope, built from the arguments bundle that
 * Factory.newInstance fills. For DEFAULT status it shows the closed cover with an open button, and
 * for other statuses it shows the result panel. A click on the open button pulses the button and
 * asks the presenter to open the envelope. The code that then calls animateOut slides the cover
 * away, tells resultListener, and builds the result panel in showResult once the slide ends.
 */
package me.zennerel.im.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.im_fragment_red_envelope_detail.*

import me.zennerel.common.base.BaseDialogFragment
import app.base.adapter.AdapterHelper as ImageRequestHelper
import me.zennerel.core.model.im.RedEnvelopeDetail
import me.zennerel.lark.R
import me.zennerel.im.RedEnvelopeStatus
import me.zennerel.im.presenter.RedEnvelopeDetailPresenter
import app.util.dip
import app.util.sp

import org.json.JSONArray

class RedEnvelopeDetailDialogFragment : BaseDialogFragment(), ImageRequestHelper {
    /**
     * Set only in setupViews from the "detail" argument; later reads treat a null as missing text.
     */
    private var detail: RedEnvelopeDetail? = null
    // item的位置，通过回调返回给外层使用
    var position: Int = 0
    // 红包状态回调
    private var resultListener: OnResultListener? = null

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from one thread, here
     * the main thread during setupViews.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) {
        RedEnvelopeDetailPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_red_envelope_detail, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched to MATCH_PARENT in both directions every time the dialog starts.
        // The !! throws if the fragment has no dialog, for example when it is added as a plain
        // fragment.
        this.dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Everything below, including the close button listener, runs only when a "detail"
        // parcelable is present. Without it the views stay as inflated. The keys must match those
        // written in newInstance.
        this.arguments?.getParcelable<RedEnvelopeDetail?>("detail")?.let {
            detail = it
            val type = this.arguments?.getInt("type") ?: 0
            val roomId = this.arguments?.getString("roomId")
            position = this.arguments?.getInt("position") ?: 0
            // Only DEFAULT shows the cover (v_top, v_bottom, iv_open). Every other status goes
            // straight to the result panel.
            if (detail?.status == RedEnvelopeStatus.DEFAULT.value) {
                v_top.visibility = View.VISIBLE
                v_bottom.visibility = View.VISIBLE
                iv_open.visibility = View.VISIBLE
                fl_open_result.visibility = View.GONE
                context?.let { ctx ->

                    Glide.with(ctx).load(formatTextLimit(detail?.user?.avatar, 64, ctx)).apply(getRequestOptions()).into(iv_avatar)
                }
                tv_name.text = "${detail?.user?.name}的红包"
                tv_message.text = detail?.content
                // throttleFirst lets one click through and drops the others in the next second, so
                // a double tap sends one open request. Errors are ignored by the empty handler,
                // and the disposable is handed to the presenter.
                presenter.addDisposable(RxView.clicks(iv_open).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // 播放红包领取动画
                    playOpenAnimation()
                    // A type of 1 sends the request with roomId; any other type opens without a
                    // room.
                    if (type == 1) {
                        presenter.openRoomRedEnvelope((detail ?: return@subscribe).redEnvelopeId, roomId)
                    } else {
                        presenter.openRedEnvelope((detail ?: return@subscribe).redEnvelopeId)
                    }
                }, {}))
            }else{
                v_top.visibility = View.GONE
                v_bottom.visibility = View.GONE
                iv_open.visibility = View.GONE
                fl_open_result.visibility = View.VISIBLE
                context?.let { ctx ->
                    Glide.with(ctx).load(formatTextLimit(detail?.user?.avatar, 64, ctx)).apply(getRequestOptions()).into(iv_result_avatar)
                }
                tv_result_name.text = "${detail?.user?.name}的红包"
                tv_result_message.text = detail?.content
                // TIMEOUT and EMPTY get the same larger gap (58) and an 18sp tip text, and differ
                // only in the string. A status outside TIMEOUT, EMPTY and OPENED leaves
                // tv_result_tips as inflated.
                if(detail?.status == RedEnvelopeStatus.TIMEOUT.value){// 已过期
                    // The params object is changed in place and not set back, so the new top
                    // margin shows on the next layout pass.
                    val params = tv_result_tips.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = dip(58)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    tv_result_tips.setText(R.string.red_envelope_tips_timeout)
                }else if(detail?.status == RedEnvelopeStatus.EMPTY.value){// 已领完
                    val params = tv_result_tips.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = dip(58)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    tv_result_tips.setText(R.string.red_envelope_tips_empty)
                }else if(detail?.status == RedEnvelopeStatus.OPENED.value){// 已领取
                    val params = tv_result_tips.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = dip(36)
                    tv_result_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    val amount =  "${detail?.total}"
                    val tips =  SpannableString(getString(R.string.red_envelope_tips_result, amount))
                    // The span covers characters 0 until amount.length. For a total of 8.88 the
                    // text "8.88" has length 4, so characters 0 to 3 are drawn at sp(84).
                    tips.setSpan(AbsoluteSizeSpan(sp(84)), 0, amount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    tv_result_tips.text = tips
                }
            }
            iv_close.setOnClickListener { dismiss() }
        }
    }

    fun playOpenAnimation(){
        // Both axes grow from 1.0 to 1.1, and one REVERSE repeat brings them back. At 200 ms per
        // pass the pulse lasts about 400 ms.
        val openWX = ObjectAnimator.ofFloat(iv_open, View.SCALE_X, 1.0f, 1.1f)
        val openWY = ObjectAnimator.ofFloat(iv_open, View.SCALE_Y, 1.0f, 1.1f)
        openWX.repeatCount = 1
        openWX.repeatMode = ValueAnimator.REVERSE
        openWY.repeatCount = 1
        openWY.repeatMode = ValueAnimator.REVERSE
        val openAnimatorSet = AnimatorSet()
        openAnimatorSet.interpolator = LinearInterpolator()
        openAnimatorSet.duration = 200
        openAnimatorSet.playTogether(openWX, openWY)
        openAnimatorSet.start()
    }

    fun animateOut(type: Int, resultCode:Int, uids: JSONArray?) {
        // 上下两个盖子动画
        val target: Float = resources.displayMetrics.heightPixels.toFloat()
        // The top lid moves from its current translation upward and the bottom lid moves downward,
        // while the open button fades out. All three run together for 200 ms.
        val tTop = ObjectAnimator.ofFloat(v_top, View.TRANSLATION_Y, v_top.translationY, -target)
        val tBottom = ObjectAnimator.ofFloat(v_bottom, View.TRANSLATION_Y, v_bottom.translationY, target)
        val tOpen = ObjectAnimator.ofFloat(iv_open, View.ALPHA, 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.duration = 200
        animatorSet.playTogether(tTop, tBottom, tOpen)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The result panel is built only after the slide ends, so it never shows under the
                // moving lids.
                this@RedEnvelopeDetailDialogFragment.showResult(type)
            }
        })
        animatorSet.start()
        // The listener is called right after start(), not when the animation ends, so it runs
        // while the lids are still moving.
        resultListener?.onResult(type, resultCode, uids, position)
    }

    private fun showResult(type: Int) {
        v_top.visibility = View.GONE
        v_bottom.visibility = View.GONE
        iv_open.visibility = View.GONE
        fl_open_result.visibility = View.VISIBLE
        context?.let { ctx ->
            Glide.with(ctx).load(formatTextLimit(detail?.user?.avatar, 64, ctx)).apply(getRequestOptions()).into(iv_result_avatar)
        }
        tv_result_name.text = "${detail?.user?.name}的红包"
        tv_result_message.text = detail?.content
        // The number written into the tip is the type argument, and the same span rule as in
        // setupViews enlarges its characters.
        val amount =  "$type"
        val tips =  SpannableString(getString(R.string.red_envelope_tips_result, amount))
        tips.setSpan(AbsoluteSizeSpan(sp(84)), 0, amount.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_result_tips.text = tips
        // popup
        val openWX = ObjectAnimator.ofFloat(fl_open_result, View.SCALE_X, 0f, 1f)
        val openWY = ObjectAnimator.ofFloat(fl_open_result, View.SCALE_Y, 0f, 1f)
        val openAnimatorSet = AnimatorSet()
        openAnimatorSet.interpolator = LinearInterpolator()
        openAnimatorSet.duration = 200
        openAnimatorSet.playTogether(openWX, openWY)
        openAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val atX = ObjectAnimator.ofFloat(ll_open_result, View.SCALE_X, 1f, 1.1f)
                val atY = ObjectAnimator.ofFloat(ll_open_result, View.SCALE_Y, 1f, 1.1f)
                atX.repeatCount = 1
                atX.repeatMode = ValueAnimator.REVERSE
                atY.repeatCount = 1
                atY.repeatMode = ValueAnimator.REVERSE

                val atAnimatorSet = AnimatorSet()
                atAnimatorSet.interpolator = LinearInterpolator()
                atAnimatorSet.duration = 200
                atAnimatorSet.playTogether(atX, atY)
                atAnimatorSet.start()
            }
        })
        openAnimatorSet.start()
    }

    /**
     * One listener is kept, and a new call replaces the old one. Passing null turns the callback
     * off.
     */
    fun setOnRedEnvelopeResultListener(listener: OnResultListener?) {
        resultListener = listener
    }

    companion object Factory {
        /**
         * Writes the four keys that setupViews reads. A roomId of null is stored as is.
         */
        fun newInstance(type: Int, roomId: String?, detail: RedEnvelopeDetail, position: Int)
                : RedEnvelopeDetailDialogFragment {
            val fragment = RedEnvelopeDetailDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("roomId", roomId)
                putParcelable("detail", detail)
                putInt("position", position)
            }
            return fragment
        }
    }

    /**
     * 红包领取结果回调
     */
    interface OnResultListener {
        /**
         * position gives back the value passed to newInstance, and resultCode and uids are
         * forwarded unchanged from animateOut.
         */
        fun onResult(type: Int, resultCode:Int, uids: JSONArray?, position: Int)
    }
}
