/*
 * Shows live-stream red envelopes one at a time as a full-screen overlay, drawn from a queue.
 * addEnvelope stamps and enqueues an envelope, and pruneExpiredAndShow drops entries older than
 * two minutes and hands the head to showEnvelope, which dequeues it and renders the sender and
 * theme images. A throttled tap on the open button asks the presenter to grab the envelope in
 * currentRpId. showGradEnvelope takes a grab result, plays the split-open animation and then the
 * result card, and passes the result on to LiveActivity. Closing shows the next queued envelope,
 * or asks the activity to remove the fragment when the queue is empty.
 */
package me.zennerel.live.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView

import app.base.adapter.AdapterHelper as AvatarLoader
import me.zennerel.lark.R
import app.live.redenvelope.GradRedEnvelopePresenter as LiveRedEnvelopePresenter
import app.util.dip

import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.live.LiveGradRedEnvelope
import me.zennerel.core.model.live.LiveRedEnvelope
import me.zennerel.live.activity.LiveActivity

class LiveRedEnvelopeFragment : BaseFragment(), AvatarLoader {

    /**
     * The rpId of the envelope now on screen, sent with every open tap. It stays 0 until an
     * envelope that has both packet and packager is shown, and it keeps its old value when an
     * envelope lacking either is skipped.
     */
    private var currentRpId = 0

    /**
     * Created on first access. onDestroy calls destroy on it, so it is created there if nothing
     * used it earlier.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveRedEnvelopePresenter(this) }

    /**
     * Queue of pending envelopes with the head at index 0. addEnvelope appends to it, and
     * showEnvelope removes the head as it displays it. The envelope on screen is therefore no
     * longer in the list.
     */
    var redEnvelopes : ArrayList<LiveRedEnvelope> = ArrayList()

    companion object {
        // Takes no arguments; envelopes arrive later through addEnvelope.
        fun newInstance(): LiveRedEnvelopeFragment = LiveRedEnvelopeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_red_envelope, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * Hiding empties the queue, so envelopes queued before the hide are never shown. Envelopes
     * added while hidden are still kept, and they are pruned and shown when the fragment becomes
     * visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            redEnvelopes.clear()
        } else {
            pruneExpiredAndShow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners go on before the first envelope is shown, so the open button works from the
        // start.
        initListeners()
        pruneExpiredAndShow()
    }

    private fun initListeners() {
        // Swallow touches so they do not reach the views underneath
        requireView().findViewById<FrameLayout>(R.id.fl_red_envelope_fragment).setOnTouchListener { _, _ -> true }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // An empty queue means the envelope on screen was the last one. Otherwise the next one
            // replaces it, but if pruning removes every remaining entry the screen stays unchanged
            // and the next tap closes.
            if (redEnvelopes.size == 0) {
                (activity as LiveActivity).removeRedEnvelopeFragment()
            } else {
                pruneExpiredAndShow()
            }
        }
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap sends one grab request. Errors are ignored by the empty handler, and the rpId is
        // read when the click arrives.
        presenter + RxView.clicks(requireView().findViewById<ImageView>(R.id.iv_open)).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    presenter.loadGradRedEnvelope(currentRpId)
                }, { })
    }

    /**
     * An envelope stamped at t=0 is dropped once now-t exceeds 120000 ms, while one at exactly
     * 120000 ms is kept. Removal goes through the iterator to avoid a concurrent-modification
     * failure. When nothing is left, the current view is not touched.
     */
    fun pruneExpiredAndShow() {
        var iter = redEnvelopes.iterator()
        while (iter.hasNext()) {
            var envelope = iter.next()
            // Drop envelopes that were queued more than two minutes ago
            if (System.currentTimeMillis() - envelope.currentTime > 2 * 60 * 1000) {
                iter.remove()
            }
        }
        if (redEnvelopes.size > 0) {
            showEnvelope(redEnvelopes.get(0))
        }
    }

    fun addEnvelope(liveRedEnvelope: LiveRedEnvelope) {
        // The wall-clock stamp is what pruneExpiredAndShow compares against. Adding does not show
        // anything; a caller must call pruneExpiredAndShow.
        liveRedEnvelope.currentTime = System.currentTimeMillis()
        redEnvelopes.add(liveRedEnvelope)
    }

    fun showEnvelope(liveRedEnvelope: LiveRedEnvelope) {
        // Index 0 is removed whatever the argument is, so callers must pass the head. An envelope
        // without packet or packager is still dequeued, with no change on screen.
        if (redEnvelopes.size > 0) {
            redEnvelopes.removeAt(0)
        }
        liveRedEnvelope.apply {
            packet?.let {
                packager?.let {
                    currentRpId = packet.rpId
                    requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top).visibility = View.VISIBLE
                    // Fades the closed envelope in. playOpenAnimation leaves this view GONE, so it
                    // must be made visible again first.
                    ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top), View.ALPHA, 0f, 1f).start()

                    // Hides the result card left over from the previous opening.
                    requireView().findViewById<FrameLayout>(R.id.fl_red_envelope_open).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_user_name).text = packager.name
                    requireView().findViewById<TextView>(R.id.tv_open_user_name).text = packager.name

                    // A null theme gives null paths, so every image below falls back to its
                    // bundled drawable. When a themed file exists it is decoded twice, once for
                    // the null check and once to set it.
                    var theme = (activity as LiveActivity).getRedTheme(packet.themeId)

                    // With no context, because the fragment is detached, no avatar or image is
                    // loaded, though the names above are already set.
                    context?.let {
                        Glide.with(it)
                                .load(formatTextLimit(packager.avatar, 64, it))
                                .apply(getRequestOptions())
                                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
                        Glide.with(it)
                                .load(formatTextLimit(packager.avatar, 64, it))
                                .apply(getRequestOptions())
                                .into(requireView().findViewById<CircleImageView>(R.id.iv_red_envelope_open_avatar))
                        // Fall back to the bundled images when the theme has no usable file
                        if (loadBitmap(theme?.topImagePath) == null) {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_top).setImageResource(R.drawable.live_redbag_up_lark)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_top).setImageBitmap(loadBitmap(theme?.topImagePath))
                        }
                        if (loadBitmap(theme?.bottomImagePath) == null) {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_bottom).setImageResource(R.drawable.live_redbag_down_lark)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_bottom).setImageBitmap(loadBitmap(theme?.bottomImagePath))
                        }

                        if (loadBitmap(theme?.openImagePath) == null) {
                            requireView().findViewById<ImageView>(R.id.iv_open).setImageResource(R.drawable.im_red_envelope_detail_open_selector)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_open).setImageBitmap(loadBitmap(theme?.openImagePath))
                        }

                        if (loadBitmap(theme?.resultImagePath) == null) {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_result).setImageResource(R.drawable.live_redbag_opened_down_lark)
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_red_envelope_result).setImageBitmap(loadBitmap(theme?.resultImagePath))
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns null for a null path or a file that cannot be opened, since a missing file throws
     * FileNotFoundException, an IOException. decodeStream also gives null for undecodable data,
     * and callers treat that like a missing file. use closes the stream.
     */
    fun loadBitmap(path: String?): Bitmap? {
        if (path == null) {
            return null
        }
        var fIn: FileInputStream
        try {
            fIn = FileInputStream(path);
        } catch (e: IOException) {
            return null
        }
        var options = BitmapFactory.Options().apply {
            inScaled = true
        }
        return fIn.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /**
     * noMoney shows content as plain text. Otherwise it is formatted into the money string.
     */
    fun showOpenResult(content: String, noMoney: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.fl_red_envelope_open).visibility = View.VISIBLE
        if (noMoney) {
            requireView().findViewById<TextView>(R.id.tv_money).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_no_money).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_no_money).text = content
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_money).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_money).visibility = View.VISIBLE
            var sp = SpannableString(getString(R.string.lark_live_red_envelope_money, content))
            // The span covers the first content.length characters of the formatted string. For
            // content "8.88" that is characters 0 to 3, so it enlarges the amount only when the
            // string resource starts with it.
            sp.setSpan(AbsoluteSizeSpan(dip(64)), 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_money).text = sp
        }

        // The card grows from nothing to full size in 200 ms.
        var fkAnimationX = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.fl_red_envelope_open), View.SCALE_X, 0f, 1f)
        var fkAnimationY = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.fl_red_envelope_open), View.SCALE_Y, 0f, 1f)
        var animatorSet = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            duration = 200
            playTogether(fkAnimationX, fkAnimationY)
        }
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // After the card appears, its data block pulses to 1.1x and back. repeatCount 1
                // with REVERSE makes 200 ms up plus 200 ms down.
                var fkAnimationX1 = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.fl_red_envelope_open_data), View.SCALE_X, 1f, 1.1f)
                var fkAnimationY1 = ObjectAnimator.ofFloat(requireView().findViewById<LinearLayout>(R.id.fl_red_envelope_open_data), View.SCALE_Y, 1f, 1.1f)
                fkAnimationX1.repeatCount = 1
                fkAnimationX1.repeatMode = ObjectAnimator.REVERSE
                fkAnimationY1.repeatCount = 1
                fkAnimationY1.repeatMode = ObjectAnimator.REVERSE
                var animatorSet1 = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    duration = 200
                    playTogether(fkAnimationX1, fkAnimationY1)
                }
                animatorSet1.start()
            }
        })
        animatorSet.start()
    }

    fun playOpenAnimation(content: String, noMoney: Boolean = false) {
        // Screen height is the travel distance, so the top half leaves fully upward and the bottom
        // half fully downward from wherever they currently sit.
        val height = resources.displayMetrics.heightPixels

        var fkAnimationX = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top), View.TRANSLATION_Y, requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top).getTranslationY(), - height.toFloat())
        var fkAnimationY = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_red_envelope_bottom), View.TRANSLATION_Y,  requireView().findViewById<ImageView>(R.id.iv_red_envelope_bottom).getTranslationY(),  height.toFloat())
        var fadeAnimation = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_open), View.ALPHA, 1f, 0f)
        var animatorSet = AnimatorSet().apply {
            interpolator = LinearInterpolator()
            duration = 200
            playTogether(fkAnimationX, fkAnimationY, fadeAnimation)
        }
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The result card appears only after both halves have left the screen.
                showOpenResult(content, noMoney)

                requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top).visibility = View.GONE
                // The single-value ofFloat animates from the current offset back to 0. This
                // restores the layout that the next showEnvelope expects, with the bottom half
                // sliding back into view while the top stays GONE.
                var fkAnimationX1 = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.ll_red_envelope_top), View.TRANSLATION_Y, 0f)
                var fkAnimationY1 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_red_envelope_bottom), View.TRANSLATION_Y,  0f)
                var fadeAnimation1 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.iv_open), View.ALPHA, 0f, 1f)
                var animatorSet1 = AnimatorSet().apply {
                    interpolator = LinearInterpolator()
                    duration = 200
                    playTogether(fkAnimationX1, fkAnimationY1, fadeAnimation1)
                }
                animatorSet1.start()
            }
        })
        animatorSet.start()
    }
    fun showGradEnvelope(liveGradRedEnvelope: LiveGradRedEnvelope) {
        // noMoney keeps its default of false, so this path always uses the money layout. The
        // animation starts before the activity is notified.
        playOpenAnimation(liveGradRedEnvelope.packet.money.toString())
        (activity as LiveActivity).onGrabRedEnvelope(liveGradRedEnvelope)
    }

}
