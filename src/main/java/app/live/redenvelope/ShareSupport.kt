package app.live.redenvelope

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.json.rx.RxBus
import app.main.core.AppConfig
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import me.zennerel.common.activity.QQEntryActivity
import me.zennerel.common.activity.WBEntryActivity
import me.zennerel.core.event.live.ShareEvent
import me.zennerel.core.util.image.ImageUtils

/** Hands a share to Weibo, WeChat or QQ through their entry screens and SDKs, which report back as a ShareEvent. */
object ShareSupport {
    const val QQ_PACKAGE = "com.tencent.mobileqq"

    fun wxApi(context: Context): IWXAPI = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true).also { it.registerApp(AppConfig.wxAppId) }

    fun isWeiboInstalled(context: Context?) = WbSdk.isWbInstall(context)

    fun isQqInstalled(context: Context?) = try {
        context?.packageManager?.getPackageInfo(QQ_PACKAGE, 0) != null
    } catch (e: Exception) {
        false
    }

    fun shareEvents(): Observable<ShareEvent> = RxBus.get().toObservable(ShareEvent::class.java)

    fun toWeibo(activity: Activity, text: String, image: Bitmap?) {
        val intent = Intent(activity, WBEntryActivity::class.java).putExtra("action", 17)
                .putExtra("text_object", TextObject().apply { this.text = text })
        if (image != null) intent.putExtra("image_object", ImageObject().apply { setImageObject(image) })
        activity.startActivity(intent)
    }

    /** scene: SendMessageToWX.Req.WXSceneSession or WXSceneTimeline. */
    fun toWechat(api: IWXAPI, scene: Int, title: String, text: String, url: String, thumb: Bitmap?) {
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            description = text
            ImageUtils.bitmapToBytes(thumb)?.takeIf { it.size < 32000 }?.let { thumbData = it }
        }
        api.sendReq(SendMessageToWX.Req().apply {
            transaction = "live:$scene:${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        })
    }

    /** qzone: action 17 shares to Qzone, otherwise action 20 shares to QQ. */
    fun toQq(activity: Activity, qzone: Boolean, title: String, text: String, url: String, imageUrl: String?) {
        val params = Bundle().apply {
            putInt("req_type", 1)
            putString("title", title)
            putString("summary", text)
            putString("targetUrl", url)
            if (!imageUrl.isNullOrEmpty()) {
                if (qzone) putStringArrayList("imageUrl", arrayListOf(imageUrl)) else putString("imageUrl", imageUrl)
            }
        }
        activity.startActivity(Intent(activity, QQEntryActivity::class.java).putExtra("action", if (qzone) 17 else 20).putExtra("share_params", params))
    }
}
