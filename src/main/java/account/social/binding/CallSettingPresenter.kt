/*
 * Backs the call-settings screen: it loads the user's call price and the server settings, offers a
 * list of per-minute prices, saves a chosen price and replaces the call background image. Price
 * data flows from loadUserInfo to loadSettings to applySettings, which stores the current price
 * that savePrice later compares against. The background flow runs through activity results:
 * pickBackground opens the album, and onPickResult sends the chosen file to cropImage. The crop
 * result comes back to onPickResult, then uploadImage compresses the image. uploadBackground
 * uploads it, saves it through ImageKeyMapper and BackgroundSaveMapper, and posts a
 * CallBackgroundEvent.
 */
package account.social.binding

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import app.core.AppStateUtils
import app.main.core.UserSession
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.network.observer.ApiObserver
import app.util.FileManager
import app.util.FileNameHelper
import app.util.ImageUploader
import app.util.image.ImageCompressor
import app.base.BasePresenter
import com.bugtags.library.Bugtags
import com.yalantis.ucrop.UCrop
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log.Logger
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.event.call.CallBackgroundEvent
import me.zennerel.core.model.PwError
import me.zennerel.lark.R
import me.zennerel.call.activity.CallSettingActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class CallSettingPresenter(private val activity: CallSettingActivity) : BasePresenter<CallSettingActivity>(activity) {

    /**
     * Holds the last price known from user info or settings. savePrice skips the request when the
     * chosen price equals it.
     */
    private var price = 0

    /**
     * Sends the price with type 2 to updateCallSetting. savePrice chains PriceSaveMapper onto the
     * parsed response.
     */
    fun buildPriceRequest(price: Int): Observable<JSONObject> {
        val params = RequestParams.create()
        params.put("price", price)
        params.put("type", 2)
        val body = params.toRequestBody()
        return ApiClient.AdApi.builder().updateCallSettings(body)
                .compose(JsonRx.plainJsonTransformer())
    }

    fun savePrice(price: Int) {
        // If the price is unchanged, the screen closes without any request.
        if (this.price == price) {
            view?.finish()
            return
        }
        buildPriceRequest(price).flatMap(PriceSaveMapper(price))
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<Boolean>(){
                    // Nothing happens per item; success is reported only in onComplete, with a
                    // toast and then finish.
                    override fun onNext(result: Boolean) {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onComplete() {
                        view?.showToast("设置成功")
                        view?.finish()

                    }

                    override fun errorMessage(): String? {
                        return "设置失败"
                    }

                    // On failure the screen still closes, without the success toast.
                    override fun onError(error: PwError) {
                        view?.finish()
                    }
                })

    }

    /**
     * load user info
     */
    fun loadUserInfo() {
        // The callback stores the user-info price before loading settings, and applySettings later
        // overwrites it with currentPrice.
        loadCurrentUser {
            price = it.callPrice
            view?.setCurrentPrice(price)
            loadSettings()
        }
    }

    fun loadSettings() {
        ApiClient.AdApi.builder().getCallSettings()
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>(){
                    override fun onSubscribe(d: Disposable) {
                        // Progress starts on subscription and is hidden in both onComplete and
                        // onError.
                        view?.rx_progress(false)
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        applySettings(jsonObject)
                    }

                    override fun onComplete() {
                        view?.hideProgress()
                    }

                    override fun onError(error: PwError) {
                        view?.hideProgress()
                    }

                    override fun errorMessage(): String? {
                        return "加载数据失败"
                    }
                })

    }

    fun pickBackground() {
        // onPickResult matches request code 9001 to route the chosen file into cropImage.
        // max_select limits the album to one image.
        val intent = Intent(view, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "setting_background")
        view?.startActivityForResult(intent, 9001)
    }

    fun cropImage(uri: Uri) {
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        // If display metrics are missing, no crop is started, so no crop result ever comes back.
        val metrics = view?.resources?.displayMetrics
        metrics?.let {
            val width = it.widthPixels
            val height = it.heightPixels

            val file = File(FileManager.getCropDir(),
                    FileNameHelper.toFileName(System.currentTimeMillis().toString()))

            // The aspect ratio is the screen's width to height, for example 1080 by 1920, so the
            // cropped image has the screen's proportions.
            val builder = UCrop.of(uri, Uri.fromFile(file))
            builder.withOptions(options)
                    .withAspectRatio(width.toFloat(), height.toFloat())
                    .start(view!!)
        }
    }

    fun uploadBackground(path: String) {
        // ImageUploader yields a string, and ImageKeyMapper sends it as the background url. That
        // response then reaches BackgroundSaveMapper, which saves the local path.
        ImageUploader.upload(path, 3)
                .subscribeOn(Schedulers.io())
                .flatMap(ImageKeyMapper)
                .flatMap(BackgroundSaveMapper(path))
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object: Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: Boolean) {
                        val event = CallBackgroundEvent()
                        // The event carries the local file path rather than the uploaded string.
                        event.localPath = path
                        RxBus.get().post(event)
                    }

                    override fun onComplete() {
                        // This hides the progress that uploadImage started, ending the whole
                        // compress-and-upload chain.
                        view?.hideProgress()
                        view?.showToast("操作成功")
                    }

                    override fun onError(e: Throwable) {
                        view?.hideProgress()
                        view?.showToast("上传失败")
                        Bugtags.sendException(e)
                    }
                })

    }

    /**
     * apply settings to ui
     * @param jsonObject
     */
    fun applySettings(jsonObject: JSONObject) {
        val tips = jsonObject.optString("tips") ?: ""
        view?.setCallChargeDesc(tips)

        // optInt yields 0 when currentPrice is missing, and that 0 becomes the price savePrice
        // compares against.
        this.price = jsonObject.optInt("currentPrice")
        view?.setCurrentPrice(price)

        try {
            val rangeArray = jsonObject.getJSONArray("priceRange")
            // With fewer than two bounds the price stays shown, but the picker is disabled.
            if (rangeArray.length() < 2) {
                view?.setCurrentPrice(price)
                view?.setPriceEnabled(false)
                return
            }
            var start = rangeArray.getInt(0)
            val end = rangeArray.getInt(1)

            // free of charge
            val numbers = IntArray(end - start + 2)
            val strings = Array(end - start + 2) { "" }
            numbers[0] = 0
            strings[0] = "免费"

            // Each later slot takes start and then increments it, so the labels count upward from
            // the first bound.
            for (index in 1 until numbers.size) {
                numbers[index] = start
                strings[index] = "${numbers[index]}口粮/分钟"
                start++
            }
            view?.setPriceOptions(price, numbers, strings)
        } catch (e: JSONException) {
            Logger.error(e.message)
        }
    }

    fun showNetworkState() {
        // While a call is active, a string-resource toast replaces the setting dialog.
        if (AppStateUtils.isInCall())
            view?.showToast(view?.getString(R.string.nan))
        else
            view?.showSettingDialog()
    }

    fun onPickResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not OK are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            // crop completed
            UCrop.REQUEST_CROP -> {
                data?.let {
                    // A null output Uri reaches uploadImage, which reports it with the failure
                    // toast.
                    val uri = UCrop.getOutput(it)
                    uploadImage(uri)
                }
            }
            // pick background
            9001 -> {
                val imageFiles = data?.getStringArrayListExtra("album_result")
                // Only the first path in album_result is used, and a missing or empty list ends
                // here.
                if (imageFiles == null || imageFiles.size == 0) {
                    return
                }
                val selectedImage = imageFiles[0]
                val uri = Uri.fromFile(File(selectedImage))
                cropImage(uri)
            }
        }
    }

    /** Shows the screen (or its saved state) and loads the price. */
    fun setup(savedInstanceState: Bundle?) {
        view?.initViews()
        savedInstanceState?.let { restoreInstanceState(it) }
        loadUserInfo()
    }

    fun saveInstanceState(outState: Bundle) {
        outState.putInt("price", price)
    }

    fun restoreInstanceState(state: Bundle) {
        price = state.getInt("price", price)
        view?.setCurrentPrice(price)
    }

    fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = onPickResult(requestCode, resultCode, data)

    /**
     * upload background image
     *
     * @param uri
     */
    fun uploadImage(uri: Uri?) {
        if (uri == null) {
            view?.showToast("上传失败")
            return
        }

        // The compressed copy goes into the current user's setting-image dir under a time-based
        // name.
        val dir = FileManager.getSettingImageDir(UserSession.userId)
        val path = dir.absolutePath
        val fileName = FileNameHelper.toFileName(System.currentTimeMillis().toString())

        val builder = ImageCompressor
        builder.setDestPath(path)
        builder.setDestName(fileName)
        builder.compress(view!!, uri)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object: Observer<File> {
                    override fun onSubscribe(d: Disposable) {
                        view?.rx_progress(false)
                        disposables.add(d)
                    }

                    override fun onNext(file: File) {
                        uploadBackground(file.path)
                    }

                    // Progress stays visible here, because uploadBackground, started from onNext,
                    // hides it when the upload ends.
                    override fun onComplete() {

                    }

                    // A compression failure hides the progress itself, since uploadBackground
                    // never starts.
                    override fun onError(throwable: Throwable) {
                        Bugtags.sendException(throwable)
                        view?.hideProgress()
                        view?.showToast("上传失败")
                    }
                })
    }

}
