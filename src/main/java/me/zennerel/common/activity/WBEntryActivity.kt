/*
 * Runs one Weibo SDK operation, chosen by the intent's "action" extra, and then finishes. Action
 * 18 starts SSO authorization, and its listener turns the outcome into an activity result. That
 * result is RESULT_OK with "openid" and "opentoken", RESULT_CANCELED, or code 10 with "error_msg".
 * Action 17 builds a WeiboMultiMessage from parcelable text, image and media extras and shares it.
 * The SDK reports back through onNewIntent to the WbShareCallback methods, which post a ShareEvent
 * on RxBus and show a toast. Any other action, including a missing intent, returns an error result
 * at once.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sina.weibo.sdk.api.BaseMediaObject
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import app.widget.CustomToast
import me.zennerel.lark.R
import me.zennerel.core.event.live.ShareEvent
import app.json.rx.RxBus

class WBEntryActivity : Activity(), WbShareCallback {

    /**
     * Set only for action 18; onActivityResult passes results to it, and while it is null that
     * call is skipped.
     */
    private var ssoHandler: SsoHandler? = null
    /**
     * Set only for action 17; onNewIntent needs it to deliver the share outcome to this activity's
     * callbacks.
     */
    private var shareHandler: WbShareHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent?.getIntExtra("action", 0)
        when (action) {
            18 -> {
                ssoHandler = SsoHandler(this)
                if (ssoHandler == null) {
                    returnError("initial sso handler error")
                    return
                }
                ssoHandler?.authorize(object : WbAuthListener {
                    override fun onFailure(message: WbConnectErrorMessage?) {
                        returnError(message?.errorMessage)
                    }

                    override fun cancel() {
                        returnCancel()
                    }

                    override fun onSuccess(authToken: Oauth2AccessToken?) {
                        if (authToken == null) {
                            returnError("accessToken is null")
                            return
                        }
                        // A token with an invalid session is returned as an error, not as a
                        // success.
                        if (authToken.isSessionValid) {
                            returnToken(authToken.uid, authToken.token)
                        } else {
                            returnError("invalid session token")
                        }
                    }
                })
            }
            17 -> {
                shareHandler = WbShareHandler(this)
                shareHandler?.registerApp()

                if (shareHandler == null) {
                    onWbShareFail()
                    return
                }
                // Any of the three extras may be absent; a null object is placed on the message as
                // it is.
                val textObject = intent?.getParcelableExtra<TextObject>("text_object")
                val imageObject = intent?.getParcelableExtra<ImageObject>("image_object")
                val baseMediaObject = intent?.getParcelableExtra<BaseMediaObject>("media_object")
                sendWeiboMessage(textObject, imageObject, baseMediaObject)
            }
            else -> {
                returnError("unknown intent action")
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ssoHandler?.authorizeCallBack(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        shareHandler?.doResultIntent(intent, this)
    }

    override fun onWbShareFail() {
        RxBus.get().post(ShareEvent(1))
        CustomToast.showRes(this, R.string.toast_social_share_failed, 0)
        finish()
    }

    override fun onWbShareCancel() {
        RxBus.get().post(ShareEvent(-1))
        CustomToast.showRes(this, R.string.toast_social_share_cancel, 0)
        finish()
    }

    override fun onWbShareSuccess() {
        // Codes match the QQ flow (-1 cancel, 1 fail, 0 success), and success here also carries 2.
        RxBus.get().post(ShareEvent(0, 2))
        CustomToast.showRes(this, R.string.toast_social_share_success, 0)
        finish()
    }

    private fun returnToken(uid: String, token: String) {
        val intent = Intent()
        intent.putExtra("openid", uid)
        intent.putExtra("opentoken", token)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Uses result code 10, so a caller must check for 10 to read error_msg.
     */
    private fun returnError(errMsg: String?) {
        val intent = Intent()
        intent.putExtra("error_msg", errMsg)
        setResult(10, intent)
        finish()
    }

    private fun returnCancel() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    private fun sendWeiboMessage(textObject: TextObject?, imageObject: ImageObject?, mediaObject: BaseMediaObject?) {
        val weiboMessage = WeiboMultiMessage()
        weiboMessage.textObject = textObject
        weiboMessage.imageObject = imageObject
        weiboMessage.mediaObject = mediaObject

        shareHandler?.shareMessage(weiboMessage, false)
    }

}
