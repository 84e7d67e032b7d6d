/*
 * Receives WeChat Pay results from the SDK and reports them to the user and to the rest of the
 * app. The SDK dispatches the intent passed in onCreate or onNewIntent to onResp, which acts only
 * on pay-type responses. Success posts a WeChatPaymentDownEvent on the bus, while unsupported,
 * cancelled and other error codes each show a toast. Every response ends by finishing the
 * activity.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.widget.CustomToast
import app.main.core.AppConfig
import app.json.rx.RxBus
import timber.log.Timber

import me.zennerel.core.event.WeChatPaymentDownEvent

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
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
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are ignored and, unlike responses, do not finish the activity.
     */
    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Responses of any other type skip straight to finish().
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Timber.d("wechat pay response : %d, str : %s", resp.errCode, resp.errStr)
            when(resp.errCode) {
                BaseResp.ErrCode.ERR_UNSUPPORT -> {
                    CustomToast.show3(this, "你的微信版本不支持微信支付", 0)
                }
                BaseResp.ErrCode.ERR_OK -> {
                    RxBus.get().post(WeChatPaymentDownEvent())
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    CustomToast.show3(this, "已取消", 0)
                }
                else -> {
                    CustomToast.show3(this, "微信支付失败", 0)
                }
            }
        }
        finish()
    }
}
