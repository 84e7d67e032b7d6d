/*
 * Runs the screen where a user sets up a live room and then enters it: a topic, a cover, a
 * background, a label and an optional location are collected, the images are uploaded, the
 * settings are saved, a room is created or reused, the room is optionally shared, and the room is
 * handed to LiveRoomManager. Images take the path picker → onActivityResult → UCrop → compress →
 * upload, and the coverUploading and backgroundUploading flags block both leaving and starting
 * while an upload runs. Starting the room takes the path submitTopic → updateLiveCover (only when
 * a cover was uploaded) → startLive → updateLiveSettings → createLive → shareOnChannel →
 * onShareResult or resumeAfterShare → leaveLive. Each Rx subscription is added to mDisposables, or
 * through addDisposable, as it subscribes. saveState and restoreState carry the same fields across
 * activity recreation under matching keys.
 */
package app.live.redenvelope

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import app.main.core.UserSession
import app.module.core.location.LocationService
import app.network.api.ApiClient.AdApi as RetrofitBuilder
import app.network.observer.ApiObserver
import app.common.network.rx.observer.EmptyCallback
import app.network.params.RequestParams
import app.main.core.room.LiveRoomManager
import app.json.rx.JsonRx
import me.zennerel.core.model.ShareChannel
import app.common.share.ShareResult
import app.common.share.ShareSource
import app.util.FileManager
import app.util.FileNameHelper
import app.util.ImageUploader
import app.util.PermissionUtils
import app.util.image.ImageCompressor
import me.zennerel.lark.R
import com.baidu.location.BDLocation
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveSettings
import me.zennerel.live.activity.LiveCreateActivity
import me.zennerel.live.activity.LiveSettingLabelActivity
import org.json.JSONObject
import java.io.File

/**
 * 创建房间操作
 */
class LiveCreatePresenter(activity: LiveCreateActivity) :
        BasePresenter<LiveCreateActivity>(activity) {

    /**
     * Resolved once from the activity at construction and reused by both crop screens.
     */
    private val toolbarColor = ContextCompat.getColor(activity, R.color.crop_toolbar_olor)

    private val statusBarColor = ContextCompat.getColor(activity, R.color.crop_status_bar_color)

    /**
     * Seeded in init from the launching intent's "liveSettings" extra, or set to defaults when
     * that extra is absent, and replaced by restoreState. Its geoSwitch is changed here by
     * toggleLocation, by a location failure and by a refused location permission, and startLive
     * sends it to the server.
     */
    var liveSettings: LiveSettings

    /**
     * startLive sets this to true only after every check passes, and the error callbacks and the
     * arrival of room info clear it. While it is true, startLive returns at once and tryLeave will
     * not close the screen.
     */
    private var roomCreating = false

    /**
     * 房间信息
     */
    var liveInfo: LiveInfo? = null

    /**
     * shareOnChannel sets this to true before it shares or enters the room. onShareResult and
     * resumeAfterShare clear it, and resumeAfterShare enters the room only if the flag is still
     * set and liveInfo exists.
     */
    var socialCallbackPending = false


    // 地理位置信息
    private var locating = false
    /**
     * Holds a "latitude,longitude" text built in locateUser; for example, latitude 31.2 and
     * longitude 121.5 give "31.2,121.5". A non-empty value makes locateUser skip relocation and
     * lets createLive send the location fields.
     */
    var location = ""
    var province: String? = null
    var city: String? = null
    /**
     * Keeps the text last passed to startLive, so that granting the audio permission can retry
     * startLive with the same topic.
     */
    var topic: String = ""
    var uid: Int = 0
    // 定位权限回调时的标记
    private var firstPermissionRequest = true

    /**
     * Seeded from liveSettings.label in init and replaced by the label picker result. startLive
     * compares these with liveSettings.label to decide whether to send label fields.
     */
    var mainLabelId: Int = 0
    var subLabelId: Int = 0
    var mainLabelName: String = ""
    var subLabelName: String = ""

    /**
     * True from the moment the cover upload subscribes until it errors or completes; tryLeave and
     * startLive both check it.
     */
    private var coverUploading = false
    /**
     * uploadCover stores the local compressed file path here, not the server result. submitTopic
     * only checks whether it is non-empty, to decide whether the cover must be saved before the
     * room starts.
     */
    var coverUrl: String? = null
    /**
     * Holds the string that ImageUploader emits for the cover; updateLiveCover sends it as
     * "coverImage".
     */
    private var coverKey: String? = null

    private var backgroundUploading = false
    /**
     * Holds the upload result for the background; startLive sends it as "background" only when it
     * is non-empty.
     */
    var backgroundUrl: String? = null
    private var backgroundLocalPath: String? = null

    /**
     * These codes tell picker, crop and label results apart in onActivityResult, so each value
     * must differ from the others.
     */
    private val requestCodePickCover = 1
    private val requestCodePickBackground = 2
    private val requestCodeCropCover = 3
    private val requestCodeCropBackground = 4
    private val requestCodeLabel = 5

    /**
     * This class only saves and restores pendingBackgroundPath. currentBackgroundUrl is set by
     * updateViews from liveSettings.
     */
    var pendingBackgroundPath: String? = null
    var currentBackgroundUrl: String? = null

    init {
        // A missing extra or a missing activity yields a default LiveSettings. The label fields
        // then fall back to 0 and an empty name when liveSettings.label is null.
        liveSettings = guardActivity?.intent?.getParcelableExtra<LiveSettings>("liveSettings") ?: LiveSettings()
        uid = UserSession.userId
        mainLabelId = liveSettings.label?.mainId ?: 0
        mainLabelName = liveSettings.label?.mainName ?: ""
        subLabelId = liveSettings.label?.subId ?: 0
        subLabelName = liveSettings.label?.subName ?: ""
    }

    /**
     * These return null until createLive or restoreState supplies liveInfo.
     */
    override fun getLiveId(): String? {
        return liveInfo?.liveId
    }

    override fun getOwnerName(): String? {
        return liveInfo?.owner?.name
    }

    override fun getOwnerAvatar(): String? {
        return liveInfo?.owner?.avatar
    }

    override fun allowsSharing(): Boolean {
        return true
    }

    /**
     * Uploads the compressed cover. onSubscribe raises coverUploading and shows progress, and
     * onError or onComplete lowers the flag and hides progress again. The flag therefore stays
     * true exactly while the request is in flight, and coverUrl and coverKey are written only when
     * a value arrives.
     */
    fun uploadCover(localPath: String) {
        ImageUploader.upload(localPath, 4)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                        coverUploading = true
                        guardActivity?.startCoverUpload()
                    }

                    override fun onNext(t: String) {
                        // coverUrl receives the local path and coverKey receives the emitted
                        // server string. After a failed upload, both keep their earlier values.
                        coverUrl = localPath
                        coverKey = t
                    }

                    override fun onError(e: Throwable) {
                        timber.log.Timber.e(e.message)
                        coverUploading = false
                        guardActivity?.finishCoverUpload()
                        guardActivity?.showToast(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        coverUploading = false
                        guardActivity?.finishCoverUpload()
                    }
                })
    }

    /**
     * Mirrors uploadCover for the background. The change-background button is hidden while the
     * upload runs and shown again on both error and completion.
     */
    fun uploadBackground(localPath: String) {
        ImageUploader.upload(localPath, 4)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                        backgroundUploading = true
                        guardActivity?.hideChangeBgButton()
                    }

                    override fun onNext(t: String) {
                        // backgroundUrl takes the emitted value, so startLive sends the uploaded
                        // result rather than the local file.
                        backgroundUrl = t
                        backgroundLocalPath = localPath
                    }

                    override fun onError(e: Throwable) {
                        timber.log.Timber.e(e.message)
                        backgroundUploading = false
                        guardActivity?.showChangeBgButton()
                        guardActivity?.showToast(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        backgroundUploading = false
                        guardActivity?.showChangeBgButton()
                    }
                })
    }

    /**
     * Compresses the cropped cover into the user's settings image folder, under a name derived
     * from the current time in milliseconds, then shows the local copy and uploads it.
     * ImageCompressor is set up through setters before compress is called, so the destination and
     * quality are configured for this call.
     */
    fun uploadCoverFile(uri: Uri?) {
        val compressDir = FileManager.getSettingImageDir(uid).absolutePath
        val outfile = FileNameHelper.toFileName(System.currentTimeMillis().toString())
        ImageCompressor.setDestPath(compressDir)
        ImageCompressor.setDestName(outfile)
        ImageCompressor.setQuality(80)
        // guardActivity!! throws if the activity has already been released when this runs.
        mDisposables.add(ImageCompressor.compress(guardActivity!!, uri)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(Consumer {
                    val path = it?.absolutePath
                    val imageUri = Uri.fromFile(File(path))
                    guardActivity?.loadCover(imageUri.toString())
                    // For a file URI, path is the plain filesystem path that uploadCover expects.
                    imageUri.path?.let { uploadCover(it) }
                }, Consumer {
                    timber.log.Timber.e(it.message)
                    guardActivity?.showToast(R.string.upload_photo_failed)
                }))
    }

    /**
     * Follows the same compress, preview and upload chain as uploadCoverFile, but for the
     * background. This method does not call setQuality.
     */
    fun uploadBackgroundFile(uri: Uri?) {
        val compressDir = FileManager.getSettingImageDir(uid).absolutePath
        val outfile = FileNameHelper.toFileName(System.currentTimeMillis().toString())
        ImageCompressor.setDestPath(compressDir)
        ImageCompressor.setDestName(outfile)
        mDisposables.add(ImageCompressor.compress(guardActivity!!, uri)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(Consumer {
                    val path = it?.absolutePath
                    val imageUri = Uri.fromFile(File(path))
                    guardActivity?.loadBackground(imageUri.toString())
                    imageUri.path?.let { uploadBackground(it) }
                }, Consumer {
                    timber.log.Timber.e(it.message)
                    guardActivity?.showToast(R.string.upload_photo_failed)
                }))
    }

    /**
     * Uploads are checked before room creation, so the upload toast is shown when both are in
     * progress. The screen closes only when neither is in progress.
     */
    fun tryLeave() {
        if (coverUploading || backgroundUploading) {
            guardActivity?.showToast(R.string.uploading_photo)
        } else if (roomCreating) {
            guardActivity?.showMessage("\u6b63\u5728\u521b\u5efa\u623f\u95f4")
        } else {
            guardActivity?.finish()
        }
    }

    /**
     * 打开封面选取
     */
    fun openCoverPicker() {
        // Opens the album for a single image. The chosen path list comes back in onActivityResult
        // under "album_result" with requestCodePickCover.
        val intent = Intent(guardActivity, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "live_cover")
        guardActivity?.startActivityForResult(intent, requestCodePickCover)
    }

    fun openBackgroundPicker() {
        val intent = Intent(guardActivity, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "live_background")
        guardActivity?.startActivityForResult(intent, requestCodePickBackground)
    }

    /**
     * Passes the current label selection to the label screen, whose result returns through
     * onActivityResult with requestCodeLabel.
     */
    fun openLabelPicker() {
        val intent = Intent(guardActivity, LiveSettingLabelActivity::class.java)
        intent.putExtra("mainLabelId", mainLabelId)
        intent.putExtra("subLabelId", subLabelId)
        intent.putExtra("mainLabelName", mainLabelName)
        intent.putExtra("subLabelName", subLabelName)
        guardActivity?.startActivityForResult(intent, requestCodeLabel)
    }

    /**
     * 获取话题并填入界面
     */
    fun requestTopic() {
        // Fetches a suggested topic. A missing or empty "topic" value leaves the text on screen
        // unchanged.
        RetrofitBuilder.builder().getLiveTopics()
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : EmptyCallback<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun onNext(t: JSONObject) {
                        val newTopic = t.optString("topic")
                        if (!newTopic.isNullOrEmpty()) {
                            guardActivity?.setTopic(newTopic)
                        }
                    }
                })
    }


    /**
     * 分享返回后进入房间
     */
    fun resumeAfterShare() {
        // Enters the room only when one exists and no share result has yet cleared the pending
        // flag. This prevents a second entry after onShareResult has already called leaveLive.
        if (liveInfo != null && socialCallbackPending) {
            socialCallbackPending = false
            leaveLive()
        }
    }


    /**
     * 更新界面(封面，背景，标签，地址)
     */
    fun updateViews() {
        // Cover state 1 shows the image under review, or the default cover when that image is
        // empty, plus a review marker. Any other state, or no cover at all, shows the normal image
        // or the default cover.
        val cover = liveSettings.cover
        if (cover != null && cover.state == 1) {
            val auditingImage = cover.auditingImage
            if (auditingImage.isNullOrEmpty()) {
                guardActivity?.resetLiveCover()
            } else {
                guardActivity?.loadCover(auditingImage)
            }
            guardActivity?.showInReview()
        } else {
            val image = cover?.image
            if (image.isNullOrEmpty()) {
                guardActivity?.resetLiveCover()
            } else {
                guardActivity?.loadCover(image)
            }
        }

        val background = liveSettings.background
        // An empty background shows the default background. Otherwise the background is loaded and
        // remembered in currentBackgroundUrl.
        if (background.isNullOrEmpty()) {
            guardActivity?.showBackgroundImage()
        } else {
            currentBackgroundUrl = background
            guardActivity?.loadBackground(background)
        }

        val label = liveSettings.label
        val mainName = label?.mainName
        // The label reads "main - sub"; for example, "Music" and "Pop" display as "Music - Pop".
        // An empty main name clears the label text.
        if (mainName.isNullOrEmpty()) {
            guardActivity?.setLiveLabel("")
        } else {
            guardActivity?.setLiveLabel(label?.mainName + " - " + label?.subName)
        }

        // When location is on, the last known city is shown at once while a new fix is requested.
        if (liveSettings.geoSwitch) {
            guardActivity?.setLocation(city)
            locateUser()
        } else {
            guardActivity?.hideLocation()
        }
    }

    /**
     * 上传封面
     */
    fun updateLiveCover(topic: String) {
        // Saves the uploaded cover key on the server first and then starts the room from
        // onComplete. On error, only the loading view is hidden and the user stays on the screen.
        val params = RequestParams.create()
        params.put("coverImage", coverKey)
        val requestBody = params.toRequestBody()
        RetrofitBuilder.builder().updateLiveSettings(requestBody)
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        guardActivity?.showLoading(false)
                        mDisposables.add(d)
                    }

                    override fun tag(): String {
                        return ""
                    }

                    override fun onNext(json: JSONObject) {

                    }

                    override fun onError(error: PwError) {
                        guardActivity?.hideLoading()
                    }

                    override fun onComplete() {
                        guardActivity?.hideLoading()
                        startLive(topic)
                    }
                })
    }


    /**
     * 启动话题
     */
    fun submitTopic(topic: String) {
        // This is the entry point for starting. A room with an uploaded cover goes through
        // updateLiveCover, which then calls startLive; otherwise startLive runs directly.
        if (!(coverUrl.isNullOrEmpty())) {
            updateLiveCover(topic)
        } else {
            startLive(topic)
        }
    }

    /**
     * 创建房间
     */
    fun startLive(topic: String) {
        // The guards run in order: creation already underway, empty topic (with a message and an
        // animation), uploads still running, activity gone, and then the missing audio permission.
        // Each guard returns before any network call.
        if (roomCreating) return
        this.topic = topic
        if (topic.isEmpty()) {
            guardActivity?.showMessage("\u7535\u53f0\u72b6\u6001\u4e0d\u80fd\u4e3a\u7a7a\u5450")
            guardActivity?.startTopicAnimation()
            return
        }
        if (coverUploading || backgroundUploading) {
            guardActivity?.showToast(R.string.uploading_photo)
            return
        }
        val activity = guardActivity ?: return
        // Request code 2307 is paired with RECORD_AUDIO. onPermissionGranted retries startLive
        // with the saved topic, and onPermissionDenied closes the screen.
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 2307)
            return
        }

        roomCreating = true
        val liveInfo = liveInfo
        // A room created earlier is shared and entered again without a new settings request.
        if (liveInfo != null) {
            shareOnChannel()
            return
        }
        val requestParams = RequestParams.create()
        requestParams.put("topic", topic)
        if (!backgroundUrl.isNullOrEmpty()) {
            requestParams.put("background", backgroundUrl)
        }
        // Label fields are sent only when the picked label differs from the stored one. For
        // example, with a stored label of 3/7, picking 3/7 sends nothing, picking 3/8 sends both
        // ids, picking 4/x sends both ids, and having no stored label also sends both ids.
        val label = liveSettings.label
        if (label != null && mainLabelId == label.mainId) {// 相同
            if (subLabelId != label.subId) {
                requestParams.put("mainLabelId", mainLabelId)
                requestParams.put("subLabelId", subLabelId)
            }
        } else {
            requestParams.put("mainLabelId", mainLabelId)
            requestParams.put("subLabelId", subLabelId)
        }
        requestParams.put("geoSwitch", liveSettings.geoSwitch)
        val body = requestParams.toRequestBody()
        RetrofitBuilder.builder().updateLiveSettings(body)
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun tag(): String {
                        return ""
                    }

                    // The room is created or fetched only after the settings save has emitted a
                    // value.
                    override fun onNext(json: JSONObject) {
                        createLive()
                    }

                    override fun onError(error: PwError) {
                        roomCreating = false
                    }
                })
    }

    /**
     * Location fields are added only when location is switched on and a fix has been stored. An
     * existing liveId in state 0 or 1 fetches that room's info; in every other case a new room is
     * created and its info is then fetched through LiveInfoLoader.
     */
    private fun createLive() {
        val params = RequestParams.create()
        if (liveSettings.geoSwitch && !location.isEmpty()) {
            params.put("location", location)
            params.put("province", province)
            params.put("city", city)
        }
        var job: Observable<LiveInfo>? = null
        if (!liveSettings.liveId.isNullOrEmpty()) {
            val liveId = liveSettings.liveId
            when (liveSettings.state) {
                0, 1 -> {
                    job = RetrofitBuilder.builder().getLiveInfo(liveId!!)
                }
            }
        }
        if (job === null) {
            job = RetrofitBuilder.builder().createLive(params.toRequestBody())
                    .compose(JsonRx.plainJsonTransformer())
                    .flatMap(LiveInfoLoader::fetchLiveInfo)
        }
        // job is non-null here, because either the existing-room branch or the create branch has
        // assigned it.
        job!!.compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) {
                        mDisposables.add(d)
                    }

                    override fun tag(): String {
                        return ""
                    }

                    override fun onNext(resp: LiveInfo) {
                        // liveInfo is stored before shareOnChannel, so the share step and
                        // leaveLive both see the new room.
                        liveInfo = resp
                        shareOnChannel()
                        roomCreating = false
                    }

                    override fun onError(error: PwError) {
                        roomCreating = false
                    }
                })
    }


    /**
     * 启动房间
     */
    fun leaveLive() {
        // Hands the room info to LiveRoomManager, starts the room from the activity and closes
        // this screen. If the activity is gone, only the room info is set.
        LiveRoomManager.setLiveInfo(liveInfo)
        guardActivity?.let {
            LiveRoomManager.start(it)
            it.finish()
        }
    }

    /**
     * 启动定位
     */
    fun locateUser() {
        // Skips the request while a fix is pending or once one is held. A missing permission
        // requests code 2308, and onPermissionGranted calls this method again.
        if (locating || location.isNotEmpty()) {
            return
        }
        val activity = guardActivity
        if (activity != null) {
            if (!PermissionUtils.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2308)
                return
            }
            LocationService.requestLocation()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BDLocation> {
                        override fun onSubscribe(d: Disposable) {
                            // The locating flag is raised on subscribe and lowered on error or
                            // completion, so repeated calls during a request do nothing.
                            locating = true
                            addDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            locating = false
                            // A failed fix turns location off, so createLive will not send
                            // location fields for this room.
                            liveSettings.geoSwitch = false
                            guardActivity?.hideLocation()
                            guardActivity?.showToast(R.string.toast_location_failed)
                        }

                        override fun onComplete() {
                            locating = false
                        }

                        override fun onNext(l: BDLocation) {
                            location = l.latitude.toString() + "," + l.longitude
                            province = l.province
                            city = l.city
                            guardActivity?.setLocation(city)
                        }
                    })
        }
    }

    /**
     * Turning location on shows the last known city and starts locating; turning it off only hides
     * the location view.
     */
    fun toggleLocation() {
        if (liveSettings.geoSwitch) {
            liveSettings.geoSwitch = false
            guardActivity?.hideLocation()
        } else {
            liveSettings.geoSwitch = true
            guardActivity?.setLocation(city)
            locateUser()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result from any launched screen is ignored without a message.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == requestCodePickCover) {
            // 起始到裁剪
            if (data === null) {
                guardActivity?.showToast(R.string.pick_photo_failed)
                return
            }
            // Only the first selected path is cropped. Picking a cover leads to cropCover, whose
            // result comes back here under requestCodeCropCover.
            val paths = data.getStringArrayListExtra("album_result")
            if (paths !== null && paths.size > 0) {
                val path = paths[0]
                cropCover(path)
            } else {
                guardActivity?.showToast(R.string.pick_photo_failed)
            }
        } else if (requestCode == requestCodePickBackground) {
            // 起始到裁剪
            if (data === null) {
                guardActivity?.showToast(R.string.pick_photo_failed)
                return
            }
            val paths = data.getStringArrayListExtra("album_result")
            if (paths !== null && paths.size > 0) {
                val path = paths[0]
                cropBackground(path)
            } else {
                guardActivity?.showToast(R.string.pick_photo_failed)
            }
        } else if (requestCode == requestCodeCropCover) {
            if (data === null) {
                guardActivity?.showToast(R.string.crop_photo_failed)
                return
            }
            // UCrop.getOutput reads the cropped file URI from the result intent; a null URI is
            // reported as a crop failure.
            val uri = UCrop.getOutput(data)
            if (uri === null) {
                guardActivity?.showToast(R.string.crop_photo_failed)
                return
            }
            uploadCoverFile(uri)
        } else if (requestCode == requestCodeCropBackground) {
            if (data === null) {
                guardActivity?.showToast(R.string.crop_photo_failed)
                return
            }
            val uri = UCrop.getOutput(data)
            if (uri === null) {
                guardActivity?.showToast(R.string.crop_photo_failed)
                return
            }
            uploadBackgroundFile(uri)
        } else if (requestCode == requestCodeLabel) {
            if (data === null) return
            // Missing ids default to 1 and missing names default to an empty string.
            mainLabelId = data.getIntExtra("mainLabelId", 1)
            subLabelId = data.getIntExtra("subLabelId", 1)
            mainLabelName = data.getStringExtra("mainLabelName") ?: ""
            subLabelName = data.getStringExtra("subLabelName") ?: ""
            guardActivity?.setLiveLabel("$mainLabelName - $subLabelName")
        }
    }

    /**
     * 裁剪封面
     */
    fun cropCover(file: String) {
        // Crops the cover to a square 1:1 JPEG, saved in the crop folder under a name based on the
        // current time. The result returns through onActivityResult with requestCodeCropCover.
        val activity = guardActivity
        if (activity != null) {
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            options.setHideBottomControls(true)
            options.setToolbarColor(toolbarColor)
            options.setStatusBarColor(statusBarColor)

            val sourceUri = Uri.fromFile(File(file))
            val destFile = FileNameHelper.toFileName(System.currentTimeMillis().toString())
            val destinationUri = Uri.fromFile(File(FileManager.getCropDir(), destFile))
            UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(1.toFloat(), 1.toFloat())
                    .start(activity, requestCodeCropCover)
        }
    }


    fun cropBackground(file: String) {
        val activity = guardActivity
        if (activity != null) {
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            options.setHideBottomControls(true)
            options.setToolbarColor(toolbarColor)
            options.setStatusBarColor(statusBarColor)

            val sourceUri = Uri.fromFile(File(file))
            // The background crop uses the screen's pixel ratio; for example, a 1080×1920 display
            // gives a 9:16 frame.
            val width = activity.resources.displayMetrics.widthPixels
            val height = activity.resources.displayMetrics.heightPixels
            val destFile = FileNameHelper.toFileName(System.currentTimeMillis().toString())
            val destinationUri = Uri.fromFile(File(FileManager.getCropDir(), destFile))
            UCrop.of(sourceUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(width.toFloat(), height.toFloat())
                    .start(activity, requestCodeCropBackground)
        }
    }

    /**
     * Clears the pending flag first. On success it reports the share, with the liveId, the source
     * ordinal and the channel ordinal, without waiting for the reply. If liveInfo or its liveId is
     * missing, the method returns before reporting and before entering the room; otherwise the
     * room is entered for any result.
     */
    override fun onShareResult(result: ShareResult) {
        socialCallbackPending = false
        if (result === ShareResult.SUCCESS) {
            val extra = JSONObject()
            val info = this.liveInfo ?: return
            val liveId = info.liveId ?: return
            extra.put("liveId", liveId)
            // 上报分享成功
            val params = RequestParams.create()
            params.put("context", extra)
            params.put("source", ShareSource.LIVE_CREATE.ordinal)
            params.put("channel", shareChannel.ordinal)
            val body = params.toRequestBody()
            RetrofitBuilder.builder().shareContent(body)
                    .compose(JsonRx.asyncJsonTransformer())
                    .subscribe(EmptyCallback<JSONObject>())
        }
        leaveLive()
    }

    /**
     * A refused location request (code 2308) turns location off and hides it before the base
     * handling runs.
     */
    override fun onPermissionRejected(activity: Activity, requestCode: Int) {
        if (requestCode == 2308) {
            liveSettings.geoSwitch = false
            guardActivity?.hideLocation()
        }
        super.onPermissionRejected(activity, requestCode)
    }

    /**
     * A location refusal turns location off. An audio refusal (code 2307) closes the screen,
     * because startLive cannot go on without that permission.
     */
    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 2308) {
            liveSettings.geoSwitch = false
            guardActivity?.hideLocation()
        } else if (requestCode == 2307) {
            guardActivity?.finish()
        }
    }

    /**
     * Each grant resumes the step that asked for it: locating for code 2308, and startLive with
     * the saved topic for code 2307.
     */
    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2308) {
            guardActivity?.setLocation(city)
            locateUser()
        } else if (requestCode == 2307) {
            startLive(topic)
        }
    }


    /**
     * Used as the flatMap step after createLive: it reads "liveId" from the create response and
     * fetches that room's info. A missing key yields an empty string from optString.
     */
    object LiveInfoLoader {

        fun fetchLiveInfo(json: JSONObject): Observable<LiveInfo> {
            val liveId = json.optString("liveId")
            return RetrofitBuilder.builder().getLiveInfo(liveId)
        }
    }

    /**
     * Location results are handled here, and audio results go to the base class. Empty
     * grantResults counts as a refusal. The first refusal turns location off quietly, later
     * refusals show the permission dialog, and every case reports the outcome.
     */
    override fun onPermissionsResult(activity: Activity?, provider: String?, requestCode: Int,
                                     permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            2308 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                    reportPermissionResult(provider, requestCode, true)
                } else {
                    if (firstPermissionRequest) {
                        onPermissionDenied(requestCode)
                        reportPermissionResult(provider, requestCode, false)
                    } else {
                        showPermissionDialog(activity, requestCode, R.string.permission_location_title,
                                R.string.permission_location_message)
                        reportPermissionResult(provider, requestCode, false)
                    }
                }
                this.firstPermissionRequest = false
            }
            2307 -> super.onPermissionsResult(activity, provider, requestCode, permissions, grantResults)
        }
    }

    /**
     * The required app must be installed, or the previous channel stays selected and a toast is
     * shown. On success, the four channel buttons are updated so that only the chosen one is
     * highlighted. NONE and any other value change nothing.
     */
    fun selectShareChannel(channel: ShareChannel) {
        when (channel) {
            ShareChannel.WEIBO -> {
                if (!isWeiboInstalled()) {
                    guardActivity?.showToast(R.string.toast_weibo_not_installed)
                    return
                }
                shareChannel = ShareChannel.WEIBO
                guardActivity?.setWeiboSelected()
                guardActivity?.setWechatNormal()
                guardActivity?.setTimelineNormal()
                guardActivity?.setQzoneNormal()
            }
            ShareChannel.WECHAT -> {
                if (!isWechatInstalled()) {
                    guardActivity?.showToast(R.string.toast_wechat_not_installed)
                    return
                }
                shareChannel = ShareChannel.WECHAT
                guardActivity?.setWeiboNormal()
                guardActivity?.setWechatSelected()
                guardActivity?.setTimelineNormal()
                guardActivity?.setQzoneNormal()
            }
            ShareChannel.PENYOUQUAN -> {
                if (!isWechatInstalled()) {
                    guardActivity?.showToast(R.string.toast_wechat_not_installed)
                    return
                }
                shareChannel = ShareChannel.PENYOUQUAN
                guardActivity?.setWeiboNormal()
                guardActivity?.setWechatNormal()
                guardActivity?.setTimelineSelected()
                guardActivity?.setQzoneNormal()
            }
            ShareChannel.QZONE -> {
                if (!isQqInstalled()) {
                    guardActivity?.showToast(R.string.toast_qq_not_installed)
                    return
                }
                shareChannel = ShareChannel.QZONE
                guardActivity?.setWeiboNormal()
                guardActivity?.setWechatNormal()
                guardActivity?.setTimelineNormal()
                guardActivity?.setQzoneSelected()
            }
            else -> {
            }
        }
    }

    /**
     * Marks a share as pending and then shares on the chosen channel. NONE or any unhandled
     * channel enters the room directly.
     */
    private fun shareOnChannel() {
        socialCallbackPending = true
        val channel = shareChannel
        when (channel) {
            ShareChannel.WEIBO -> {
                shareToWeibo()
                return
            }
            ShareChannel.WECHAT -> {
                shareToWechat()
                return
            }
            ShareChannel.PENYOUQUAN -> {
                shareToMoments()
                return
            }
            ShareChannel.QZONE -> {
                shareToQzone()
                return
            }
            ShareChannel.NONE -> {
                leaveLive()
                return
            }
            else -> leaveLive()
        }
    }

    /**
     * The keys written here must match the keys read in restoreState, or the values will come back
     * as defaults after recreation.
     */
    fun saveState(outState: Bundle) {
        outState.putInt("uid", uid)
        outState.putInt("primaryLabelId", mainLabelId)
        outState.putInt("secondaryLabelId", subLabelId)
        outState.putString("primaryLabelName", mainLabelName)
        outState.putString("secondaryLabelName", subLabelName)
        outState.putString("backgroundLocalPath", pendingBackgroundPath)
        outState.putString("currentBackgroundUrl", currentBackgroundUrl)
        outState.putParcelable("liveSettings", liveSettings)
        outState.putParcelable("liveRoomInfo", liveInfo)
        outState.putBoolean("socialCallBack", socialCallbackPending)
        outState.putString("", location)
        outState.putString("province", province)
        outState.putString("city", city)
        outState.putBoolean("firstRequestPermission", firstPermissionRequest)
        outState.putParcelable("liveSettings", liveSettings)
        outState.putString("liveCoverUrl", coverUrl)
        outState.putString("liveCoverKey", coverKey)
        outState.putString("liveBackgroundUrl", backgroundUrl)
        outState.putString("liveBackgroundLocalPath", backgroundLocalPath)
        outState.putInt("uid", uid)
    }

    /**
     * Missing ints come back as 0 and missing booleans as false. liveSettings falls back to a new
     * LiveSettings when absent, and the final line reapplies a saved instance when one exists.
     */
    fun restoreState(savedInstanceState: Bundle) {
        uid = savedInstanceState.getInt("uid")
        mainLabelId = savedInstanceState.getInt("primaryLabelId")
        subLabelId = savedInstanceState.getInt("secondaryLabelId")
        mainLabelName = savedInstanceState.getString("primaryLabelName") ?: ""
        subLabelName = savedInstanceState.getString("secondaryLabelName") ?: ""
        pendingBackgroundPath = savedInstanceState.getString("backgroundLocalPath")
        currentBackgroundUrl = savedInstanceState.getString("currentBackgroundUrl")
        liveSettings = savedInstanceState.getParcelable<LiveSettings>("liveSettings") ?: LiveSettings()
        liveInfo = savedInstanceState.getParcelable("liveRoomInfo")
        socialCallbackPending = savedInstanceState.getBoolean("socialCallBack")
        location = savedInstanceState.getString("") ?: ""
        province = savedInstanceState.getString("province")
        city = savedInstanceState.getString("city")
        firstPermissionRequest = savedInstanceState.getBoolean("firstRequestPermission")
        coverUrl = savedInstanceState.getString("liveCoverUrl")
        coverKey = savedInstanceState.getString("liveCoverKey")
        backgroundUrl = savedInstanceState.getString("liveBackgroundUrl")
        backgroundLocalPath = savedInstanceState.getString("liveBackgroundLocalPath")
        uid = savedInstanceState.getInt("uid")
        savedInstanceState.getParcelable<LiveSettings>("liveSettings")?.let { liveSettings = it }
    }
}
