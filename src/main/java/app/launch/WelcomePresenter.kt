/*
 * Drives the welcome screen through the WelcomeActivity held as view: it builds the agreement
 * text, opens ad pages and starts phone login. Each action that starts an activity does nothing
 * once view is null. An ad arrives through checkAdIntent, which takes it out of the activity's
 * intent and passes it to openAd. openAd reports the click to the server and then opens the ad
 * page in WebViewActivity.
 */
package app.launch

import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.base.BasePresenter
import app.main.core.AppContext
import app.main.core.UserSession
import app.router.AdRouter
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.json.rx.JsonRx
import app.util.dip
import app.widget.LinkMovement
import io.reactivex.functions.Consumer
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.model.main.ADs
import me.zennerel.lark.R
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.user.account.activity.PhoneLoginActivity

/**
 * Welcome界面业务
 */

class WelcomePresenter(activity: WelcomeActivity) : BasePresenter<WelcomeActivity>(activity) {

    fun createAgreementView(): RichTextView {
        val protocolSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                val intent = Intent(view, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.app.example/agreement.html")
                view?.startActivity(intent)
            }

            // Draws the linked text in green2 with no underline instead of the default link style.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(AppContext.get(), R.color.green2)
                ds.isUnderlineText = false
            }
        }
        //设置文本
        val context = AppContext.get()
        val ssb = SpannableStringBuilder(context.getString(R.string.read_and_agree_agreement))
        // The span covers characters 18 up to but not including 33 of read_and_agree_agreement, so
        // these offsets must be moved whenever that text changes. A text shorter than 33
        // characters makes setSpan throw.
        ssb.setSpan(protocolSpan, 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //配置给TextView
        val garentTextView = RichTextView(view)
        val paddingLeft = context.dip(25)
        val paddingTop = context.dip(15)
        val paddingRight = context.dip(25)
        val paddingBottom = context.dip(20)
        garentTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        garentTextView.setTextColor(ContextCompat.getColor(context, R.color.textColorHintNew))
        garentTextView.setText(ssb)
        // A movement method is what passes touches on to the ClickableSpan; without one the
        // agreement text does not react to taps.
        garentTextView.movementMethod = LinkMovement.getInstance()
        return garentTextView
    }

    fun checkAdIntent() {
        view?.apply {
            intent?.let {
                if (AdRouter.hasAd(it)) {
                    val ad = AdRouter.getAd(it)
                    // The ad is removed from the intent before it is opened, even if getAd returns
                    // null, in which case nothing opens.
                    AdRouter.removeAd(it)
                    ad?.let { openAd(it) }
                }
            }
        }
    }

    fun openAd(ad: ADs.AD) {
        // A null or empty link skips both the click report and the page.
        if (!ad.link.isNullOrEmpty()) {
            val uri = Uri.parse(ad.link)
            // Picks the separator for the extra parameter: "page" becomes "page?ads_id=7", while
            // "page?a=1" becomes "page?a=1&ads_id=7".
            if (uri.query.isNullOrEmpty()) {
                ad.link = "${ad.link}?"
            } else {
                ad.link = "${ad.link}&"
            }
            val openLink = "${ad.link}ads_id=${ad.adsId}"

            val params = RequestParams.create()
            params.put("userId", UserSession.userId)
            val mRequestBody = params.toRequestBody()
            // The click report sends userId in the body. The success and error handlers both open
            // the same page and ignore the result, so the page opens whether or not the report
            // succeeds.
            disposables.add(ApiClient.get().clickAd(ad.adsId, mRequestBody)
                    .compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(Consumer { data ->
                        val intent = Intent(view, WebViewActivity::class.java)
                        intent.putExtra("url", openLink)
                        view?.startActivity(intent)
                    }, Consumer {
                        val intent = Intent(view, WebViewActivity::class.java)
                        intent.putExtra("url", openLink)
                        view?.startActivity(intent)
                    }))
        }
    }

    fun openLogin() {
        //跳转到登录页面
        view?.run {
            // Starts PhoneLoginActivity from the welcome activity.
            startActivity(Intent(view, PhoneLoginActivity::class.java))
        }
    }

}
