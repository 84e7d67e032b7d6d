/*
 * Lists banned words as tappable chips in a full-screen dialog, and its LiveBanWordsPresenter is
 * built lazily with this fragment. The presenter's start() runs once the view exists and release()
 * runs in onDestroy. setUpView rebuilds every chip from a list, and tapping a chip passes its text
 * to presenter.removeBanWord. Tapping the root or pressing back slides the panel down and
 * dismisses afterwards, while focusing the keyword field closes this dialog and asks LiveActivity
 * to show its input dialog.
 */
package me.zennerel.live.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.base.ui.ViewCacheOwner
import me.zennerel.common.widget.FlowLayout
import app.util.dip
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.presenter.LiveBanWordsPresenter

class LiveBanWordsDialogFragment : DialogFragment(),ViewCacheOwner {

    companion object {

        fun newInstance(liveId: String?,banWords:ArrayList<String>): LiveBanWordsDialogFragment {
            val fragment = LiveBanWordsDialogFragment()
            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            bundle.putStringArrayList("banWords",banWords)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * NONE skips synchronisation, and the presenter is created on first access: normally start()
     * in onViewCreated, otherwise release() in onDestroy.
     */
    private val presenter: LiveBanWordsPresenter by lazy(LazyThreadSafetyMode.NONE) { LiveBanWordsPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_dialog_banword_list, container, false)
        // A tap that reaches the root, meaning one outside any child that handles its own clicks,
        // triggers the animated hide rather than an instant dismiss.
        view?.setOnClickListener {
            animateHidePanel()
        }
        return view

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setWindowAnimations(0)
        // MATCH_PARENT lets the root view cover the whole screen, so taps around the panel land on
        // the root's click listener.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setOnKeyListener(object: DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // The dialog reacts only to ACTION_UP and returns true, so the back key runs the
                // slide-out animation instead of the dialog's default cancel.
                if (i == KeyEvent.KEYCODE_BACK && event != null && KeyEvent.ACTION_UP == event.action) {
                    animateHidePanel()
                    return true
                }
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFocusListener()
        presenter.start()
    }

    fun setUpView(banWords: List<String>) {
        // Both branches clear the FlowLayout first, so each call fully replaces the chips; an
        // empty list leaves none, and duplicate words give duplicate chips.
        if (!banWords.isEmpty()) {
            view?.findViewById<FlowLayout>(R.id.ll_banWords_all)?.removeAllViews()
            var i = 0
            val lag = banWords.size
            while (i < lag) {
                val textView = TextView(context)
                textView.setPadding(dip(8), dip(7), dip(8), dip(7))
                textView.setText(banWords[i])
                textView.setIncludeFontPadding(false)
                textView.setBackgroundResource(R.drawable.shape_c10_r15_rounded)
                // If the fragment is detached, the text colour, size, bold style, gravity and
                // delete icon are skipped, but the chip is still added with its text, padding and
                // background.
                context?.let{
                    textView.setTextColor(ContextCompat.getColor(it, R.color.zennerel_color_c7))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.setTypeface(textView.paint.typeface, Typeface.BOLD)
                    textView.setGravity(Gravity.CENTER_VERTICAL)
                    val drawable = ContextCompat.getDrawable(it, R.drawable.live_banwords_delete)
                    drawable?.let { drawable1 ->
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight())
                        textView.setCompoundDrawables(null, null, drawable1, null)
                    }
                    textView.setCompoundDrawablePadding(it.dip(4))
                }

                textView.setOnClickListener {
                    // The chip's own text is the word passed to the presenter, so the displayed
                    // string must match the stored word exactly.
                    presenter.removeBanWord((it as TextView).text.toString())
                }
                // Chips are appended in list order.
                view?.findViewById<FlowLayout>(R.id.ll_banWords_all)!!.addView(textView)
                ++i
            }
        } else {
            view?.findViewById<FlowLayout>(R.id.ll_banWords_all)?.removeAllViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupFocusListener() {
        // Gaining focus is the trigger, so tapping into the field never leaves this dialog open
        // for typing.
        view?.findViewById<AppCompatEditText>(R.id.et_blocked_keyword)?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    dismiss()
                    // Outside LiveActivity the safe cast yields null, and focusing the field only
                    // dismisses this dialog.
                    closeLiveActivity()
                }
            }

        }
    }

    private fun closeLiveActivity() {
        (activity as? LiveActivity)?.showBanWordsInputDialog()
    }

    private fun animateHidePanel() {
        val panel = view?.findViewById<LinearLayout>(R.id.ll_blocked_keyword_container)
        // Translating by the panel's own measured height moves it just off its resting place; a
        // 600 px panel slides down 600 px. dismiss() waits for onAnimationEnd, and if the panel is
        // not found, no animation runs and the dialog stays open.
        panel?.animate()?.translationY(panel.measuredHeight.toFloat())?.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                dismiss()
            }
        })
    }
}
