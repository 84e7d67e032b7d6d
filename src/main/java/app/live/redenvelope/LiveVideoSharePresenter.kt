/*
 * Shares a recorded live video to Weibo, WeChat chat or moments, QQ and Qzone, building on
 * BaseSharePresenter. Each entry point first checks that the client app is installed. If
 * isVideoReady holds, it builds a link from shareUrl, videoKey and liveId and launches the
 * platform. Otherwise it calls shareVideo, which uploads the file, registers it with the server,
 * stores videoKey and calls the matching entry point again. The send methods record shareChannel
 * before launching, and onShareResult later reports that channel to the server. deleteTempFiles
 * also removes the local preview and video files.
 */
package app.live.redenvelope

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.network.api.ApiClient
import app.network.api.ApiUrls
import app.network.params.RequestParams
import app.common.network.rx.observer.EmptyCallback
import app.json.rx.JsonRx
import me.zennerel.core.model.ShareChannel
import app.common.share.ShareResult
import app.common.share.ShareSource
import app.util.ImageUploader
import me.zennerel.core.util.image.ImageUtils
import me.zennerel.lark.R
import com.bumptech.glide.Glide
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.zennerel.common.activity.QQEntryActivity
import me.zennerel.common.activity.WBEntryActivity
import me.zennerel.core.model.PwError
import me.zennerel.live.activity.LiveVideoShareActivity
import java.io.File
import org.json.JSONObject

class LiveVideoSharePresenter(activity: LiveVideoShareActivity,
                              private val liveId: String?,
                              private val isOwner: Boolean,
                              private val anchorName: String?,
                              private val coverUrl: String?,
                              val previewPath: String?,
                              private val videoPath: String?) : BaseSharePresenter<LiveVideoShareActivity>(activity) {
    /**
     * Only shareVideo sets this, after an upload. Until then isVideoReady is false and every entry
     * point goes through the upload first.
     */
    private var videoKey: String? = null

    init {
        // The view is asked to finish when no liveId is given, but construction continues and
        // shareUrl is still assigned.
        if (liveId.isNullOrEmpty()) {
            view?.finish()
        }

        shareUrl = ApiUrls.WebUrls.shareUrl()
    }

    fun isVideoReady(): Boolean {
        // Both values must be present: videoKey shows the upload has happened, and videoPath is
        // the file shareVideo would upload.
        return !videoKey.isNullOrEmpty() && !videoPath.isNullOrEmpty()
    }

    override fun getLiveId(): String? {
        return liveId
    }

    override fun getCoverUrl(): String? {
        return coverUrl
    }

    override fun getAnchorName(): String? {
        return anchorName
    }

    override fun isSelfRecorded(): Boolean {
        return isOwner
    }

    override fun onShareResult(result: ShareResult) {
        view?.hideLoading()

        // Only a successful share is reported. The channel sent is whatever the last send method
        // stored in shareChannel.
        if (result == ShareResult.SUCCESS) {
            // send event to server
            val context = JSONObject()
            // Without a liveId nothing is sent to the server.
            liveId?.let {
                context.put("liveId", liveId)

                // source and channel are sent as enum ordinals, so reordering ShareSource or
                // ShareChannel changes the numbers the server receives.
                val params = RequestParams
                        .create()
                        .put("context", context)
                        .put("source", ShareSource.LIVE_VIDEO.ordinal)
                        .put("channel", shareChannel.ordinal)
                        .toRequestBody()

                ApiClient.AdApi.instance()
                        .shareContent(params)
                        .compose(JsonRx.schedulerSingleTransformer())
                        .subscribe(EmptyCallback())
            }
        }
    }

    fun shareToWeibo() {
        if (!isWeiboInstalled) {
            view?.showToast(R.string.toast_weibo_not_installed)
            return
        }

        // When the video is not ready, shareVideo uploads it, and its onNext calls shareToWeibo
        // again with videoKey now set.
        if (isVideoReady()) {
            // With no cover the text is still shared, just without an image.
            if (coverUrl.isNullOrEmpty()) {
                sendWeibo(null)
            } else {
                // Glide's submit(...).get() blocks until the 120 by 120 bitmap has loaded, so the
                // load runs inside the Observable rather than directly in this method.
                Observable.create<Bitmap> {
                    val bitmap = Glide.with(view!!)
                            .asBitmap()
                            .load(coverUrl)
                            .submit(120, 120)
                            .get()
                    it.onNext(bitmap)
                }.compose(JsonRx.schedulerSingleTransformer())
                        .subscribe(object : Observer<Bitmap> {
                            override fun onComplete() {
                                view?.hideLoading()
                            }

                            override fun onSubscribe(d: Disposable) {
                                addDisposable(d)
                            }

                            override fun onNext(t: Bitmap) {
                                view?.hideLoading()
                                sendWeibo(t)
                            }

                            // If the cover fails to load, the share still goes out without an
                            // image.
                            override fun onError(e: Throwable) {
                                view?.hideLoading()
                                sendWeibo(null)
                            }
                        })
            }
        } else {
            shareVideo(videoPath, ShareChannel.WEIBO)
        }
    }

    override fun shareToWechat(scene: Int) {
        if (!isWechatInstalled) {
            view?.showToast(R.string.toast_wechat_not_installed)
            return
        }

        if (isVideoReady()) {
            // Same flow as Weibo: no cover, or a failed cover load, sends the message without a
            // thumbnail.
            if (coverUrl.isNullOrEmpty()) {
                sendWechat(scene, null)
            } else {
                Observable.create<Bitmap> {
                    val bitmap = Glide.with(view!!).asBitmap()
                            .load(coverUrl)
                            .submit(120, 120)
                            .get()
                    it.onNext(bitmap)
                }.compose(JsonRx.schedulerSingleTransformer())
                        .subscribe(object : Observer<Bitmap> {
                            override fun onComplete() {
                                view?.hideLoading()
                            }

                            override fun onSubscribe(d: Disposable) {
                                addDisposable(d)
                                // Loading is shown while the cover downloads and is hidden in
                                // onNext or onError.
                                view?.showLoading(false)
                            }

                            override fun onNext(t: Bitmap) {
                                view?.hideLoading()
                                sendWechat(scene, t)
                            }

                            override fun onError(e: Throwable) {
                                view?.hideLoading()
                                sendWechat(scene, null)
                            }
                        })
            }
        } else {
            shareVideo(videoPath, ShareChannel.WECHAT)
        }
    }

    fun shareToWechatFriend() {
        // Scene 0 is the WeChat SDK's WXSceneSession, which sendWechat records as
        // ShareChannel.WECHAT.
        shareToWechat(0)
    }

    fun shareToWechatMoments() {
        // sendWechat treats any scene other than WXSceneSession, here 1, as moments and records it
        // as PENYOUQUAN.
        shareToWechat(1)
    }

    fun shareToQzone() {
        if (!isQqInstalled) {
            view?.showToast(R.string.toast_qq_not_installed)
            return
        }

        if (isVideoReady()) {
            val params = Bundle()
            params.putInt("req_type", 1)

            // isOwner chooses between the two title wordings, and anchorName is placed into either
            // one.
            if (isOwner) {
                params.putString("title", "你的 $anchorName 录制了一段视频")
            } else {
                params.putString("title", "我偷录了 $anchorName 的一段视频")
            }

            params.putString("summary", summary)
            params.putString("targetUrl", buildShareUrl(videoKey, liveId))
            params.putString("appName", view?.getString(R.string.app_name) ?: "")

            // Qzone takes imageUrl as a list, while shareToQq puts a single string under the same
            // key.
            if (!coverUrl.isNullOrEmpty()) {
                val imageUrl = ArrayList<String>()
                imageUrl.add(coverUrl)
                params.putStringArrayList("imageUrl", imageUrl)
            }

            // Set before launching so that onShareResult reports QZONE for this share.
            shareChannel = ShareChannel.QZONE

            val intent = Intent(view, QQEntryActivity::class.java)
            intent.putExtra("action", 17)
            intent.putExtra("share_params", params)
            view?.startActivity(intent)
        } else {
            shareVideo(videoPath, ShareChannel.QZONE)
        }
    }

    override fun shareToQq() {
        if (!isQqInstalled) {
            view?.showToast(R.string.toast_qq_not_installed)
            return
        }

        if (isVideoReady()) {
            val params = Bundle()
            params.putInt("req_type", 1)

            if (isOwner) {
                params.putString("title", "你的 $anchorName 录制了一段视频")
            } else {
                params.putString("title", "我偷录了 $anchorName 的一段视频")
            }

            params.putString("summary", summary)
            params.putString("targetUrl", buildShareUrl(videoKey, liveId))

            if (!coverUrl.isNullOrEmpty()) {
                params.putString("imageUrl", coverUrl)
            }

            params.putString("appName", "${view?.getString(R.string.app_name) ?: ""}")

            // Recorded before QQEntryActivity starts, so the later result is reported as QQ.
            shareChannel = ShareChannel.QQ

            val intent = Intent(view, QQEntryActivity::class.java)
            intent.putExtra("action", 20)
            intent.putExtra("share_params", params)
            view?.startActivity(intent)
        } else {
            shareVideo(videoPath, ShareChannel.QQ)
        }
    }

    private fun sendWeibo(bitmap: Bitmap?) {
        val intent = Intent(view, WBEntryActivity::class.java)
        intent.putExtra("action", 17)

        val textObject = TextObject()

        // The Weibo text is three lines joined by newlines: the title wording, then the summary,
        // then the share link.
        if (isOwner) {
            textObject.text = "你的 $anchorName 录制了一段视频 \n${summary} \n${buildShareUrl(videoKey, liveId)}"
        } else {
            textObject.text = "我偷录了 $anchorName 的一段视频 \n${summary} \n${buildShareUrl(videoKey, liveId)}"
        }
        intent.putExtra("text_object", textObject)

        // A null bitmap means the intent carries only the text object.
        if (bitmap != null) {
            val imageObject = ImageObject()
            imageObject.setImageObject(bitmap)
            intent.putExtra("image_object", imageObject)
        }

        shareChannel = ShareChannel.WEIBO

        view?.startActivity(intent)
    }

    private fun sendWechat(scene: Int, thumb: Bitmap?) {
        val mediaMessage = WXMediaMessage()

        if (isOwner) {
            mediaMessage.title = "你的 $anchorName 录制了一段视频"
        } else {
            mediaMessage.title = "我偷录了 $anchorName 的一段视频"
        }

        // The message links to the web page built from videoKey and liveId; it does not carry the
        // video file.
        mediaMessage.mediaObject = WXWebpageObject(buildShareUrl(videoKey, liveId))

        if (thumb != null) {
            val imageData = ImageUtils.bitmapToBytes(thumb)
            // Thumbnails of 32000 bytes or more are left out. For example, a 40000-byte encoding
            // leaves thumbData unset, and the message is sent without a thumbnail.
            if (imageData != null && imageData.size < 32000) {
                mediaMessage.thumbData = imageData
            }
        }

        mediaMessage.description = summary

        val request = SendMessageToWX.Req()
        request.scene = scene

        // The transaction tag names the scene and adds the current time in milliseconds. The same
        // branch picks WECHAT or PENYOUQUAN for shareChannel.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            request.transaction = "live:session:${System.currentTimeMillis()}"
            shareChannel = ShareChannel.WECHAT
        } else {
            request.transaction = "live:timeline:${System.currentTimeMillis()}"
            shareChannel = ShareChannel.PENYOUQUAN
        }

        request.message = mediaMessage
        wxApi.sendReq(request)
    }

    override fun deleteTempFiles() {
        // The base cleanup runs first. Then the preview and video files given to the constructor
        // are deleted if they exist, so shareVideo has nothing to upload afterwards.
        super.deleteTempFiles()

        if (previewPath != null) {
            val file = File(previewPath)
            if (file.exists()) {
                file.delete()
            }
        }

        if (videoPath != null) {
            val file = File(videoPath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun buildShareUrl(videoKey: String?, liveId: String?): String {
        // Plain concatenation: videoKey is appended straight onto shareUrl, then &liveId= and the
        // id. For example, shareUrl S, videoKey k1 and liveId 7 give Sk1&liveId=7.
        return "$shareUrl$videoKey&liveId=$liveId"
    }

    fun shareVideo(path: String?, shareChannel: ShareChannel) {
        // The string the upload emits becomes the video key. observeOn(Schedulers.io()) puts the
        // server registration that follows on the IO scheduler.
        ImageUploader.upload(path, 5)
                .observeOn(Schedulers.io())
                .flatMap {
                    // A missing liveId or an empty key becomes an IllegalArgumentException. It is
                    // not a PwError, so onError shows the fixed failure text.
                    if (liveId.isNullOrEmpty() || it.isEmpty()) {
                        Observable.error<JSONObject>(IllegalArgumentException("empty liveId"))
                    } else {
                        // The key is stored before the server call, so videoKey stays set even if
                        // the registration then fails.
                        videoKey = it
                        val context = JSONObject()
                        context.put("liveId", liveId)

                        val params = RequestParams
                                .create()
                                .put("context", context)
                                .put("videoKey", it)
                                .put("source", ShareSource.LIVE_VIDEO.ordinal)
                                .toRequestBody()

                        ApiClient.AdApi.instance()
                                .shareVideo(params)
                                .compose(JsonRx.ioJsonTransformer())
                    }
                }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                        view?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        view?.showLoading(false)
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {
                        view?.hideLoading()
                        // A PwError's own message is shown as is; any other error gets the fixed
                        // failure text.
                        view?.showToast((e as? PwError)?.msg ?: "分享失败")
                    }

                    override fun onNext(t: JSONObject) {
                        // Guards the redispatch below, which depends on videoKey being set.
                        if (videoKey.isNullOrEmpty()) {
                            view?.showToast("分享失败")
                        } else {
                            // The shareChannel parameter, not the field, chooses where to go next.
                            // With videoKey set and a non-empty videoPath, isVideoReady now holds,
                            // so the entry point launches the platform instead of uploading again.
                            // Channels not listed here end the flow with no share.
                            when (shareChannel) {
                                ShareChannel.WECHAT -> shareToWechatSession()
                                ShareChannel.PENYOUQUAN -> shareToWechatTimeline()
                                ShareChannel.WEIBO -> shareToWeibo()
                                ShareChannel.QZONE -> shareToQzone()
                                ShareChannel.QQ -> shareToQq()
                                else -> {}
                            }
                        }
                    }
                })
    }
}
