/*
 * Lets the user pick, crop, compress and upload a cover image and a background image for a live
 * room, then hands the results back to the activity that opened the screen. The album picker is
 * opened with request code 1 or 2, and onActivityResult sends the chosen path to a UCrop screen
 * with code 3 or 4. The cropped file is compressed and uploaded, which fills the cover or
 * background fields that submit, saveCover and finishWithBackground later read. A set of guide
 * flags walks the user through cover first and background second. saveState and restoreState carry
 * all fields across activity recreation.
 */
package app.live.redenvelope

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import app.base.BasePresenter
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.json.rx.JsonRx
import app.util.FileManager
import app.util.FileNameHelper
import app.util.image.ImageCompressor
import app.util.ImageUploader
import me.zennerel.lark.R
import com.yalantis.ucrop.UCrop
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveSettings
import me.zennerel.live.activity.LiveSettingBackgroundActivity
import timber.log.Timber
import org.json.JSONObject
import java.io.File

/**
 * Every view call goes through getView() with a safe call, so each step is skipped when the view
 * is gone.
 */
class LiveSettingBackgroundPresenter(activity: LiveSettingBackgroundActivity) : BasePresenter<LiveSettingBackgroundActivity>(activity) {

    /**
     * Set in onSubscribe and cleared on both completion and error, so submit only unblocks once
     * the upload has finished.
     */
    private var coverUploading: Boolean = false
    /**
     * Holds the local compressed path, not the server key, and a non-empty value makes submit go
     * through the save dialog.
     */
    private var coverUrl: String? = null
    /**
     * Upload key sent as "coverImage" by saveCover.
     */
    private var coverKey: String? = null
    private var backgroundUploading: Boolean = false
    /**
     * Holds the key emitted by the background upload, and is returned to the caller under
     * "backgroundUrl".
     */
    private var backgroundUrl: String? = null
    /**
     * Local compressed file path, returned to the caller together with backgroundUrl.
     */
    private var backgroundPath: String? = null
    private var uid: Int = 0
    /**
     * Cover step of the guide is finished, so later taps on the cover open the album normally.
     */
    private var coverGuided: Boolean = false
    private var backgroundGuided: Boolean = false
    /**
     * onActivityResult dispatches on these codes alone, so all four must stay distinct.
     */
    private val coverRequestCode = 1
    private val backgroundRequestCode = 2
    private val coverCropRequestCode = 3
    private val backgroundCropRequestCode = 4
    /**
     * Colours applied to the UCrop toolbar and status bar in both crop methods.
     */
    private var toolbarColor: Int = ContextCompat.getColor(activity, R.color.crop_toolbar_olor)
    private val statusBarColor: Int = ContextCompat.getColor(activity, R.color.crop_status_bar_color)

    var settings: LiveSettings
    var needGuide: Boolean = false
    val isBackgroundGuided: Boolean
        get() = backgroundGuided
    val isNeedGuide: Boolean
        get() = needGuide

    /**
     * Reads settings from the launching intent, falling back to an empty LiveSettings, and seeds
     * needGuide from it; restoreState may overwrite both later.
     */
    init {
        uid = UserSession.userId
        settings = view?.intent?.getParcelableExtra<LiveSettings>("liveSettings") ?: LiveSettings()
        needGuide = settings.isShowGuide
    }

    fun pickBackground() {
        val intent = Intent(view, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "live_background")
        view?.startActivityForResult(intent, backgroundRequestCode)
    }

    /**
     * During the guide, the first tap hides the cover guide. If the cover is already in review
     * (state 1), that tap only advances the guide. For example, with needGuide true, coverGuided
     * false and state 1, the tap marks the cover as guided, shows the review badge and the
     * background guide, and returns. Only a second tap opens the album.
     */
    fun pickCover() {
        if (needGuide) {
            if (!coverGuided) {
                view?.hideCoverGuide()
            }

            if (!coverGuided && settings.cover?.state == 1) {
                coverGuided = true
                view?.showCoverInReview()
                view?.showBackgroundGuide()
                return
            }
        }

        val intent = Intent(view, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "live_cover")
        view?.startActivityForResult(intent, coverRequestCode)
    }

    /**
     * Checked in order: any upload still running gives a toast, a new cover goes to the save
     * dialog, a new background alone finishes with RESULT_OK, and nothing new finishes with
     * RESULT_CANCELED.
     */
    fun submit() {
        if (coverUploading || backgroundUploading) {
            view?.showToast(R.string.uploading_photo)
        } else {
            if (!coverUrl.isNullOrEmpty()) {
                view?.showSaveDialog()
            } else if (!backgroundUrl.isNullOrEmpty()) {
                val intent = Intent()
                intent.putExtra("backgroundUrl", backgroundUrl)
                intent.putExtra("backgroundPath", backgroundPath)
                view?.setResult(Activity.RESULT_OK, intent)
                view?.finish()
            } else {
                view?.setResult(Activity.RESULT_CANCELED)
                view?.finish()
            }
        }
    }

    fun saveCover() {
        // Only the key from uploadCover is sent; coverUrl itself never reaches the server.
        val params = RequestParams.create()
        params.put("coverImage", coverKey)
        val body = params.toRequestBody()
        ApiClient.api().updateLiveSettings(body)
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    // The loading indicator appears as soon as the request starts. The disposable
                    // is registered so that the request can be cancelled together with the
                    // presenter's other work.
                    override fun onSubscribe(d: Disposable) {
                        view?.showLoading(false)
                        disposables.add(d)
                    }

                    // Success is signalled by completion alone. The result carries whichever of
                    // background and cover was set, so a cover saved together with a background
                    // returns both.
                    override fun onComplete() {
                        view?.hideLoading()
                        val intent = Intent()
                        if (!backgroundUrl.isNullOrEmpty()) {
                            intent.putExtra("backgroundUrl", backgroundUrl)
                            intent.putExtra("backgroundPath", backgroundPath)
                        }
                        if (!coverUrl.isNullOrEmpty()) {
                            intent.putExtra("coverUrl", coverUrl)
                        }
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }

                    // The screen stays open after a failure, so the user can retry.
                    override fun onError(error: PwError) {
                        view?.hideLoading()
                    }

                    override fun onNext(jsonObject: JSONObject) {

                    }

                    // Supplies the fixed failure text that ApiObserver uses.
                    override fun errorMessage(): String {
                        return "保存失败"
                    }
                })
    }

    /**
     * Loads the background first, then the cover, and shows the cover guide last, so the guide
     * sits over the finished images.
     */
    fun init() {
        loadBackgroundFromIntent()
        showCover()

        if (needGuide) {
            view?.showCoverGuide()
        }
    }

    /**
     * With no "backgroundUrl" extra, a blurred placeholder is shown instead.
     */
    fun loadBackgroundFromIntent() {
        val url = view?.intent?.getStringExtra("backgroundUrl")
        if (url.isNullOrEmpty()) {
            view?.applyBlurredBackground()
        } else {
            view?.loadBackground(url!!)
        }
    }

    /**
     * State 1 is shown as "in review" and uses auditingImage; any other state uses the approved
     * image. A missing image of either kind resets the cover view.
     */
    fun showCover() {
        if (settings.cover?.state == 1) {
            val auditingImage = settings.cover?.auditingImage
            if (auditingImage.isNullOrEmpty()) {
                view?.resetCoverImage()
            } else {
                view?.loadCover(auditingImage!!)
            }
            view?.showCoverInReview()

            // While the guide is running, the cover stays tappable, so pickCover can advance the
            // guide.
            if (needGuide && !coverGuided) {
                view?.enableCover()
            }
        } else {
            val image = settings.cover?.image
            if (image.isNullOrEmpty()) {
                view?.resetCoverImage()
            } else {
                view?.loadCover(image!!)
            }
        }
    }

    /**
     * Same outcome as submit's background branch, but it ignores both the cover and the upload
     * flags.
     */
    fun finishWithBackground() {
        if (!backgroundUrl.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra("backgroundUrl", backgroundUrl)
            intent.putExtra("backgroundPath", backgroundPath)
            view?.setResult(Activity.RESULT_OK, intent)
            view?.finish()
        } else {
            view?.setResult(Activity.RESULT_CANCELED)
            view?.finish()
        }
    }

    /**
     * The uploader emits the key through onNext; both the path and the key are stored there,
     * before completion.
     */
    fun uploadCover(path: String) {
        ImageUploader.upload(path, 4)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        coverUploading = true
                        view?.showCoverUploading()
                    }

                    override fun onNext(key: String) {
                        coverUrl = path
                        coverKey = key
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e.message)
                        coverUploading = false
                        view?.showCoverUploadDone()
                        view?.showToast(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        coverUploading = false
                        view?.showCoverUploadDone()
                    }
                })
    }

    /**
     * Unlike the cover, the emitted key becomes backgroundUrl and the file path becomes
     * backgroundPath.
     */
    fun uploadBackground(path: String) {
        ImageUploader.upload(path, 4)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        backgroundUploading = true
                        view?.showBackgroundUploading()
                    }

                    override fun onNext(key: String) {
                        backgroundUrl = key
                        backgroundPath = path
                    }

                    // restoreBackground runs on both the error path and the completion path, so
                    // the uploading state shown in the view always ends.
                    override fun onError(e: Throwable) {
                        Timber.e(e.message)
                        backgroundUploading = false
                        view?.restoreBackground()
                        view?.showToast(R.string.upload_photo_failed)
                    }

                    override fun onComplete() {
                        backgroundUploading = false
                        view?.restoreBackground()
                    }
                })
    }

    /**
     * The crop ratio matches the screen, so a 1080×1920 display gives a 9:16 crop. The output goes
     * to the crop folder under a name built from the current time, and the result returns with
     * backgroundCropRequestCode.
     */
    fun cropBackground(path: String) {
        view?.apply {
            val options = UCrop.Options().apply {
                setCompressionFormat(Bitmap.CompressFormat.JPEG)
                setHideBottomControls(true)
                setToolbarColor(toolbarColor)
                setStatusBarColor(statusBarColor)
            }

            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels

            UCrop.of(Uri.fromFile(File(path)),
                    Uri.fromFile(File(FileManager.getCropDir(),
                            FileNameHelper.toFileName(System.currentTimeMillis().toString()))))
                    .withOptions(options)
                    .withAspectRatio(width.toFloat(), height.toFloat())
                    .start(this, backgroundCropRequestCode)
        }
    }

    /**
     * Covers are cropped square (1:1) and return with coverCropRequestCode.
     */
    fun cropCover(path: String) {
        view?.let {
            val options = UCrop.Options()
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            options.setHideBottomControls(true)
            options.setToolbarColor(toolbarColor)
            options.setStatusBarColor(statusBarColor)
            UCrop.of(Uri.fromFile(File(path)),
                     Uri.fromFile(File(FileManager.getCropDir(),
                     FileNameHelper.toFileName(System.currentTimeMillis().toString()))))
                     .withOptions(options)
                     .withAspectRatio(1F, 1F)
                     .start(it, coverCropRequestCode)
        }
    }

    /**
     * 裁剪完成后的回调
     * @param resultUri 裁剪后的路径
     */
    private fun onCoverCropped(resultUri: Uri) {
        // Compresses at quality 80 into the user's settings-image folder. It then shows the local
        // file as a preview at once and starts the upload from that file's path.
        val ret = ImageCompressor.apply {
                    setDestPath(FileManager.getSettingImageDir(uid).absolutePath)
                    setDestName(FileNameHelper.toFileName(System.currentTimeMillis().toString()))
                    setQuality(80)
                }
                .compress(view!!, resultUri)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(Consumer {
                    val uri = Uri.fromFile(File(it.absolutePath))
                    view?.loadCover(uri.toString())
                    val path = uri.path
                    if (path != null) uploadCover(path)
                }, Consumer {
                    Timber.e(it.message)
                    view?.showToast(R.string.upload_photo_failed)
                })
        disposables.add(ret)
    }

    /**
     * Same pipeline as the cover, but no quality is set here, so the builder's own setting
     * applies.
     */
    private fun onBackgroundCropped(resultUri: Uri) {
        val ret = ImageCompressor.apply {
                    setDestPath(FileManager.getSettingImageDir(uid).absolutePath)
                    setDestName(FileNameHelper.toFileName(System.currentTimeMillis().toString()))
                }
                .compress(view!!, resultUri)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(Consumer {
                    val uri = Uri.fromFile(File(it.absolutePath))
                    view?.loadBackground(uri.toString())
                    val path = uri.path
                    if (path != null) uploadBackground(path)
                }, Consumer {
                    Timber.e(it.message)
                    view?.showToast(R.string.upload_photo_failed)
                })
        disposables.add(ret)
    }

    /**
     * These keys must match the ones read in restoreState.
     */
    fun saveState(outState: Bundle) {
        outState.putParcelable("liveSettings", settings)
        outState.putBoolean("liveCoverUploading", coverUploading)
        outState.putString("liveCoverUrl", coverUrl)
        outState.putString("liveCoverKey", coverKey)
        outState.putBoolean("liveBackgroundUploading", backgroundUploading)
        outState.putString("liveBackgroundUrl", backgroundUrl)
        outState.putString("liveBackgroundLocalPath", backgroundPath)
        outState.putInt("uid", uid)
        outState.putBoolean("needGuide", needGuide)
        outState.putBoolean("coverGuided", coverGuided)
        outState.putBoolean("backgroundGuided", backgroundGuided)
    }

    /**
     * Guide progress is updated before resultCode is checked, so cancelling the album still
     * advances the guide. Each step happens once, because its flag is set the first time.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (needGuide) {
            if (!coverGuided && requestCode == coverRequestCode) {
                coverGuided = true
                view?.showBackgroundGuide()
            } else if (!backgroundGuided && requestCode == backgroundRequestCode) {
                backgroundGuided = true
                view?.showBackHintAnimation()
            }
        }
        // Cancelled pickers and crops go no further than the guide update.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == coverRequestCode) {
            if (data == null) {
                view?.showToast(R.string.pick_photo_failed)
                return
            }

            // Only the first selected path is used, which matches the single-select limit set in
            // the picker intent.
            val list = data.getStringArrayListExtra("album_result")
            if (list != null && list.size > 0) {
                cropCover(list[0])
            } else {
                view?.showToast(R.string.pick_photo_failed)
            }
        } else if (requestCode == backgroundRequestCode) {
            // 选择背景图片成功，开启裁剪页面
            if (data == null) {
                view?.showToast(R.string.pick_photo_failed)
                return
            }

            val list = data.getStringArrayListExtra("album_result")
            if (list != null && list.size > 0) {
                cropBackground(list[0])
            } else {
                view?.showToast(R.string.pick_photo_failed)
            }
        } else if (requestCode == coverCropRequestCode) {
            if (data == null) {
                view?.showToast(R.string.crop_photo_failed)
                return
            }

            // UCrop puts the cropped file's Uri in the result intent; if it is missing, a
            // crop-failed toast is shown.
            val resultUri = UCrop.getOutput(data)
            if (resultUri == null) {
                view?.showToast(R.string.crop_photo_failed)
            } else {
                onCoverCropped(resultUri)
            }
        } else if (requestCode == backgroundCropRequestCode) {
            if (data == null) {
                view?.showToast(R.string.crop_photo_failed)
                return
            }

            val resultUri = UCrop.getOutput(data)
            if (resultUri == null) {
                view?.showToast(R.string.crop_photo_failed)
            } else {
                onBackgroundCropped(resultUri)
            }
        }
    }

    /**
     * Missing booleans read as false and missing strings as null. settings is replaced only when a
     * parcel was saved, so the value set in the constructor is otherwise kept.
     */
    fun restoreState(savedInstanceState: Bundle) {
        // An upload does not survive recreation, so no upload is running after a restore.
        coverUploading = false
        coverUrl = savedInstanceState.getString("liveCoverUrl")
        coverKey = savedInstanceState.getString("liveCoverKey")
        backgroundUploading = false
        backgroundUrl = savedInstanceState.getString("liveBackgroundUrl")
        backgroundPath = savedInstanceState.getString("liveBackgroundLocalPath")
        uid = savedInstanceState.getInt("uid")
        needGuide = savedInstanceState.getBoolean("needGuide")
        coverGuided = savedInstanceState.getBoolean("coverGuided")
        backgroundGuided = savedInstanceState.getBoolean("backgroundGuided")
        savedInstanceState.getParcelable<LiveSettings>("liveSettings")?.let {
            settings = it
        }
    }
}
