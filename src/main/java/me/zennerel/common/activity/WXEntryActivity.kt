/*
 * Receives the results the WeChat SDK sends back for share and login calls, and turns them into
 * bus events and toasts. onCreate and onNewIntent hand the current intent to the SDK, which then
 * calls onReq or onResp. onResp sorts each response first by error code and then by response type.
 * A successful share posts a ShareEvent whose category depends on the transaction string. A
 * successful login exchanges the returned code for tokens through TokenRequest on an IO thread,
 * then posts a SocialEvent from the main thread.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer

import app.widget.CustomToast
import app.main.core.AppConfig
import me.zennerel.lark.R
import app.core.common.ResultCode
import app.json.rx.RxBus

import okhttp3.Request
import okhttp3.Response
import okhttp3.OkHttpClient

import java.io.IOException

import me.zennerel.core.event.live.ShareEvent
import me.zennerel.core.event.user.SocialEvent

import org.json.JSONException
import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate and null until then, so the safe calls in onNewIntent skip handling if
     * it was never set.
     */
    @JvmField
    var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, true)
        wxApi?.registerApp(AppConfig.wxAppId)
        wxApi?.handleIntent(intent, this)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest callback, not the one
        // that first started the activity.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * 微信发送的请求将回调到onReq方法
     *
     * @param baseReq Request.
     */
    override fun onReq(baseReq: BaseReq) {
        // Incoming requests are not processed; the activity simply closes.
        finish()
    }

    /**
     * 发送到微信请求的响应结果
     *
     * @param baseResp Result.
     */
    override fun onResp(baseResp: BaseResp) {
        // Cancel and every other non-zero code each get their own branch. A response that is
        // neither a share response nor a login response matches no inner check and only leads to
        // finish() below.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (baseResp is SendMessageToWX.Resp) {
                    CustomToast.showRes(this, R.string.toast_social_share_success, 0)
                    RxBus.get().post(ShareEvent().apply {
                        result = 0
                        val transaction = baseResp.transaction ?: ""
                        // Example: a transaction of "timeline42" gives category 1, and a null
                        // transaction becomes empty and gives 0.
                        category = if (transaction.contains("timeline")) {
                            // share to wechat moment
                            1
                        } else {
                            // share to wechat friend
                            0
                        }
                    })
                } else if (baseResp is SendAuth.Resp) {
                    val code = baseResp.code
                    // Exchanges the code from the auth response for tokens using the app id and
                    // secret from AppConfig with an authorization_code grant.
                    val url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppConfig.wxAppId + "&secret=" + AppConfig.wxAppSecret + "&code=" + code + "&grant_type=authorization_code"
                    // The blocking call runs on the IO scheduler and delivers on the main thread,
                    // so toasts and bus posts happen there. This chain is started before finish()
                    // below, so its result arrives after the activity has begun finishing.
                    Observable.create(TokenRequest(url))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Response> {
                                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {

                                }

                                override fun onNext(response: Response) {
                                    try {
                                        if (response.isSuccessful()) {
                                            val responseBody = response.body()
                                            val body = responseBody?.string()
                                            // getString throws JSONException when a key is
                                            // missing. A reply without openid, access_token or
                                            // unionid is therefore reported as a login failure
                                            // instead of posting a partial event.
                                            val jsonObject = JSONObject(body)
                                            val openid = jsonObject.getString("openid")
                                            val accessToken = jsonObject.getString("access_token")
                                            val unionId = jsonObject.getString("unionid")
                                            RxBus.get().post(SocialEvent(ResultCode.SUCCESS.value, openid, accessToken, unionId))
                                        } else {
                                            CustomToast.show3(this@WXEntryActivity, "微信登录失败", 0)
                                        }
                                    } catch (ex: JSONException) {
                                        CustomToast.show3(this@WXEntryActivity, "微信登录失败", 0)
                                    } finally {
                                        // Runs on every path, including the failure toasts, so the
                                        // response body is released once onNext ends.
                                        response.body()?.close()
                                    }
                                }

                                override fun onComplete() {

                                }

                                override fun onError(throwable: Throwable) {
                                    // Reached when TokenRequest forwards an IOException; the
                                    // message shown may be null.
                                    CustomToast.show3(this@WXEntryActivity, throwable.message, 0)
                                }
                            })
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (baseResp is SendMessageToWX.Resp) {
                    CustomToast.showRes(this, R.string.toast_social_share_cancel, 0)
                    // ShareEvent results used in this method are 0 for success, -1 for cancel and
                    // 1 for failure.
                    RxBus.get().post(ShareEvent(-1))
                } else if (baseResp is SendAuth.Resp) {
                    RxBus.get().post(SocialEvent(ResultCode.CANCEL.value))
                }
            }
            else -> {
                if (baseResp is SendMessageToWX.Resp) {
                    CustomToast.showRes(this, R.string.toast_social_share_failed, 0)
                    RxBus.get().post(ShareEvent(1))
                } else if (baseResp is SendAuth.Resp) {
                    // The failure event carries the SDK's error code and text so subscribers can
                    // tell why login failed.
                    RxBus.get().post(SocialEvent(ResultCode.FAILED.value, baseResp.errCode, baseResp.errStr))
                }
            }
        }
        finish()
    }

    /**
     * Requests the given URL and emits the response once, unless already disposed.
     */
    class TokenRequest(private val url: String) : ObservableOnSubscribe<Response> {

        /**
         * Runs once per subscription on the subscribing thread, and execute() blocks until the
         * server replies or throws IOException. A response that will no longer be delivered is
         * closed here so its connection is freed. An error that occurs after disposal is dropped
         * instead of being sent to the disposed emitter.
         */
        override fun subscribe(e: ObservableEmitter<Response>) {
            val client = OkHttpClient()
            val request = Request.Builder().url(url).build()
            try {
                val response = client.newCall(request).execute()
                if (!e.isDisposed()) {
                    e.onNext(response)
                    e.onComplete()
                } else {
                    response.body()?.close()
                }
            } catch (t: IOException) {
                if (!e.isDisposed()) {
                    e.onError(t)
                }
            }

        }
    }
}
