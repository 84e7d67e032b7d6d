package discovery.explore

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.widget.Toast
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.util.ImageUploader
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.moments.Moment
import me.zennerel.discovery.fragment.DiscoveryFeedGuideDialogFragment
import org.json.JSONObject
import java.io.File

/**
 * The voice-moment guide of the discovery screen: its tips ("guide_tips") change as the voice is
 * recorded; sending uploads the voice and posts it as a moment, which ends the guide.
 */
class DiscoveryFeedGuidePresenter(fragment: DiscoveryFeedGuideDialogFragment) : BasePresenter<DiscoveryFeedGuideDialogFragment>(fragment) {
    private var tips: List<String> = emptyList()

    fun start() {
        val f = view ?: return
        tips = f.arguments?.getStringArrayList("guide_tips").orEmpty()
        f.setupShareSwitcher()
        f.setShareText(tips.firstOrNull() ?: "")
        val ctx = f.context ?: return
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            f.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
        }
    }

    /** One tip each five seconds recorded. */
    fun setRecordProgress(seconds: Int) {
        if (tips.size > 1 && seconds % 5 == 0) view?.setShareText(tips[(seconds / 5) % tips.size])
    }

    override fun onPermissionRefused(requestCode: Int) {
        if (requestCode == REQUEST_AUDIO) view?.context?.let { Toast.makeText(it, "需要录音权限", Toast.LENGTH_SHORT).show() }
    }

    fun sendAudio(path: String?, content: String?, duration: Int) {
        if (path == null || !File(path).isFile || duration <= 0) return
        view?.showSubmitting()
        ImageUploader.upload(path, 2).flatMap { key ->
            val audio = mapOf("url" to key, "length" to duration, "content" to content)
            ApiClient.get().createMoment(RequestParams.create().put("content", content).put("audio", audio).toRequestBody())
        }.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<Moment>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)

            override fun onSuccess(t: Moment) {
                trackDismiss("", content, duration, "success")
                val f = view ?: return
                f.submitted = true
                f.onFeedCompleteListener?.onFeedComplete()
                f.showToast("发布成功")
                f.dismissDialog()
            }

            override fun onError(error: PwError) {
                view?.showSubmitReady()
            }
        })
    }

    /** Tracks how the guide ended: "success", or "bounce" when closed unsent. */
    fun trackDismiss(topic: String?, content: String?, duration: Int, result: String) {
        val properties = JSONObject()
        properties.put("source", "explore")
        properties.put("topic", topic ?: "")
        properties.put("content_length", content?.length ?: 0)
        properties.put("voice_duration", duration)
        properties.put("result", result)
        SensorsDataAPI.sharedInstance(view?.context).track("express_feed", properties)
    }

    companion object {
        const val REQUEST_AUDIO = 2307
    }
}
