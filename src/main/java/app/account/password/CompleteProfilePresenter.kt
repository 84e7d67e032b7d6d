/*
 * Drives the profile-completion screen after sign-up. loadSocialInfo fills the view with the
 * nickname, avatar and gender stored for the current user id. The user can then pick an image from
 * the album, crop it square and upload it, and the upload result becomes avatarUrl. submit checks
 * gender and nickname length before handing control back to the view. register sends the fields
 * with a signed request, fetches the account with a device string built in a StringBuilder, logs
 * in by account type, refreshes user info, stores login history and leaves the screen. init must
 * run first so that from and the loaded defaults are set.
 */
package app.account.password

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.account.AccountSmsHelper
import app.base.BasePresenter
import app.network.NetworkUtils
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.EventHub
import app.redtheme.data.UserInfoRepository
import app.main.core.AppConfig
import app.main.core.AppContext
import app.main.core.UserSession
import me.zennerel.lark.R.color as AppColor
import app.login.LoginPlatform
import app.res2.StringRes
import app.router.AdRouter
import app.sync.BackgroundSyncManager
import app.util.FileManager
import app.util.FileNameHelper
import app.util.ImageUploader
import app.util.PhoneValidator
import app.util.PreferenceUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Locale
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.core.device.DeviceHelper
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import org.json.JSONObject

class CompleteProfilePresenter(activity: CompleteUserProfileActivity) : BasePresenter<CompleteUserProfileActivity>(activity) {

    companion object {

    }

    /**
     * type of third-part login
     */
    private var thirdLoginType = 0

    /**
     * Filled from preferences and setUserName, but only loadSocialInfo reads it; register uses its
     * own nickName parameter instead.
     */
    private var nickName: String? = null
    /**
     * Replaced with a timestamp-based name in pickAvatar and restoreState, and kept across
     * recreation under "image_key" by saveState.
     */
    private var imageKey : String? = null
    /**
     * social avatar thumbnail
     * */
    private var socialAvatarUrl : String? = null
    /**
     * Starts as the stored "social_avatar_thumbnail_name" value and is replaced by the URL
     * returned from a successful upload; a failed upload leaves the previous value.
     */
    private var avatarUrl : String? = null

    /**
     * 0.没定义 1.男 2.女
     */
    private var gender = 0

    /**
     * Holds the user id from UserSession, which serves as the per-user key for the preference
     * reads in loadSocialInfo.
     */
    private var loginType = 0

    /**
     * Set from the launching intent; the value "phoneLogin" selects the extra login flag and the
     * "phone_code_login" history key in register.
     */
    private var from: String? = null





    // 普通图片上传
    fun uploadAvatar(filepath: String) {
        // Results arrive on the main thread; loading shows at subscription and hides on completion
        // or error, and the subscription is handed to compositeDisposable.
        ImageUploader.upload(filepath, 1)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : io.reactivex.Observer<String> {
                    override fun onError(e: Throwable) {
                        view?.hideLoading()
                        view?.showToast("上传照片失败")
                    }

                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        view?.showLoading(true)
                        disposables.add(d)
                    }

                    // Only the field changes here; the view already shows the local crop, and
                    // register later sends this value as "avatar".
                    override fun onNext(t: String) {
                        avatarUrl = t
                        view?.showToast("上传照片成功")
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }
                })
    }

    fun setGender(gender: Int) {
        this.gender =  gender
    }

    fun pickAvatar() {
        // The key is renewed before the view check, so it changes even when no view is attached.
        imageKey = FileNameHelper.toFileName(System.currentTimeMillis().toString())
        val activity = view ?: return
        val intent = Intent(activity, AlbumCompatActivity::class.java)
        intent.putExtra("choose", 1)
        intent.putExtra("max_select", 1)
        intent.putExtra("from", "register")
        // Request code 8000 is matched in onActivityResult; the extras ask the album for one
        // image.
        activity.startActivityForResult(intent, 8000)
    }

    /**
     * 提交表单
     */
    fun submit() {
        // A gender of 0 means none chosen, so submission stops until 1 or 2 is set through
        // setGender.
        if (gender == 0) {
            // 选择性别
            view?.showToast("请选择性别")
            return
        }

        val nickName = view?.getNickName()
        // Names over 12 characters are refused, so a 13-character name shows the limit toast; an
        // empty or null name passes.
        if(!TextUtils.isEmpty(nickName) && (nickName?.length ?: 0) > 12) {
            view?.showToast(StringRes.toast_limit_nick)
            return
        }
        view?.submitProfile()
    }

    fun getThirdLoginType(): Int {
        return thirdLoginType
    }
    fun loadSocialInfo() {
        this.loginType = UserSession.userId
        nickName = PreferenceUtils.instance.getUserPrefString(AppContext.get(), loginType, "social_name", "")
        // -1 is the default when no third-party login was stored, the same value register writes
        // after a phone login.
        thirdLoginType = PreferenceUtils.instance.getPrefInt(AppContext.get(), "third_login", -1)
        socialAvatarUrl = PreferenceUtils.instance.getUserPrefString(AppContext.get(), loginType, "social_avatar_thumbnail", "")
        avatarUrl = PreferenceUtils.instance.getUserPrefString(AppContext.get(), loginType, "social_avatar_thumbnail_name", "")
        // A missing stored gender gives 0, so the view shows the prompt "选择性别" below.
        gender = PreferenceUtils.instance.getUserPrefInt(AppContext.get(), loginType, "social_gender", 0)

        if (!nickName.isNullOrEmpty()) {
            view?.setNickName(nickName)
        }
        if (!socialAvatarUrl.isNullOrEmpty()) {
            view?.setAvatar(socialAvatarUrl)
        }

        // 0.没定义 1.男 2.女
        when (this.gender) {
            0 -> view?.setGenderText("选择性别")
            1 -> view?.setGenderText("男")
            2 -> view?.setGenderText("女")
        }

        // An analytics event fires when the nickname is empty or fails PhoneValidator. Types 1, 2
        // and 4 map to a platform name, and any other type sends an empty auth_type.
        if (nickName.isNullOrEmpty() || !PhoneValidator.isValid(nickName)) {
            var authType: String? = ""
            when (this.thirdLoginType) {
                1 -> authType = "weibo"
                2 -> authType = "qq"
                4 -> authType = "weixin"
            }

            var profileProperties = JSONObject()
            profileProperties.put("auth_type", authType)
            profileProperties.put("nick_name", this.nickName)
            SensorsDataAPI.sharedInstance(view).track("failNickName", profileProperties)
        }
    }

    fun init() {
        //获取传递的密码
        view?.intent?.getStringExtra("password")
        // from must be read before loadSocialInfo and initView run, since register depends on it
        // later.
        this.from = view?.intent?.getStringExtra("from")
        loadSocialInfo()

        view?.initView()
    }

    fun setUserName(name: String?) {
        nickName = name
    }

    fun saveState(bundle: Bundle?) {
        bundle?.putString("image_key", imageKey)
    }

    fun trackLoginSource(type: Int) {
        val profileProperties = JSONObject()
        when {
            // Only WeChat, Weibo and QQ get their own source; every other type, phone included,
            // reports "telphone_code".
            type == LoginPlatform.WECHAT.value -> profileProperties.put("source", "weixin")
            type == LoginPlatform.WEIBO.value -> profileProperties.put("source", "weibo")
            type == LoginPlatform.QQ.value -> profileProperties.put("source", "qq")
            else -> profileProperties.put("source", "telphone_code")
        }
        SensorsDataAPI.sharedInstance(AppContext.get()).track("clickProfileNext", profileProperties)
    }

    fun cropImage(src: String) {
        val activity = this.view ?: return
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setHideBottomControls(true)
        // Toolbar and status bar colours are resolved from AppColor resources against the
        // activity.
        options.setToolbarColor(android.support.v4.content.ContextCompat.getColor(activity, AppColor.crop_toolbar_olor))
        options.setStatusBarColor(android.support.v4.content.ContextCompat.getColor(activity, AppColor.crop_status_bar_color))
        //设置源uri及目标uri
        UCrop.of(Uri.fromFile(File(src)),
                Uri.fromFile(File(FileManager.imageDir(), FileNameHelper.toFileName(System.currentTimeMillis().toString()))))
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .start(activity)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        imageKey = savedInstanceState?.getString("image_key")
        // A missing or empty saved key is replaced by a fresh one, so imageKey is never empty
        // after restore.
        if (TextUtils.isEmpty(imageKey)) {
            imageKey = FileNameHelper.toFileName(System.currentTimeMillis().toString())
        }
    }

    fun register(nickName: String) {
        // Builds semicolon-separated key=value pairs, such as
        // "platform=1;appVersion=…;osVersion=…;deviceId=…;deviceType=…;approach=…;isp=…". isp
        // comes last with no trailing semicolon.
        val builder = StringBuilder()
        builder.append("platform=1;")
        // 1 表示android
        builder.append("appVersion=" + AppConfig.appVersion + ";")
        // 客户端版本
        builder.append("osVersion=" + Build.VERSION.SDK_INT + ";")
        // 系统版本
        builder.append("deviceId=" + DeviceHelper.deviceId + ";")
        // 设备号
        builder.append("deviceType=" + Build.MODEL + "," + Build.VERSION.SDK_INT + ";")
        // 设备型号,对应操作系统型号
        builder.append("approach=" + NetworkUtils.getNetworkType(this.view) + ";")
        // 注册渠道
        val lat = PreferenceUtils.instance.getPrefString(this.view, "geo_lat", "")
        val lon = PreferenceUtils.instance.getPrefString(this.view, "geo_lon", "")
        if (!TextUtils.isEmpty(lat)) {
            val locale = Locale.getDefault()
            // geo is appended only when lat is non-empty; an empty lon still gives a value like
            // "31.2,".
            val geo = String.format(locale, "%s,%s", lat, lon)
            builder.append("geo=" + geo + ";")
        }
        builder.append("isp=" + DeviceHelper.getIsp(this.view))



        val params = RequestParams.create()
        // An empty nickname and an empty avatar are left out, but gender is always sent.
        if (nickName.isNotEmpty()) params.put("name", nickName)
        if (!avatarUrl.isNullOrEmpty()) params.put("avatar", avatarUrl)
        params.put("gender", gender)

        // vendorType joins model, SDK level, manufacturer, release and build id with commas.
        params.put("vendorType", Build.MODEL + "," + Build.VERSION.SDK_INT + ","
                + Build.MANUFACTURER + "," + Build.VERSION.RELEASE + "," + Build.ID)
        val sensorsDataAPI = SensorsDataAPI.sharedInstance(this.view)
        params.put("distinctId", sensorsDataAPI.anonymousId)
        // The request is signed before sending. SubmitFunction ignores the register response and
        // fetches the account with the device string.
        ApiClient.AdApi.service().register(params.sign())
                .compose(JsonRx.ioJsonTransformer())
                .flatMap(SubmitFunction(builder))
                .flatMap(object : io.reactivex.functions.Function<PWUserModel, io.reactivex.Observable<PWUserModel>> {
                    override fun apply(t: PWUserModel): io.reactivex.Observable<PWUserModel> {
                        // snsType 1, 2, 4 or 5 takes the third-party login path; any other value
                        // is treated as a phone account.
                        if (t.snsType == 1 || t.snsType == 2 || t.snsType == 4 || t.snsType == 5) {
                            // 第3方登陆方式
                            return UserInfoRepository.login(t, true)
                        } else {
                            // A mobile in "code:number" form is split, so "852:91234567" gives
                            // phoneCode "852" and loginAccount "91234567"; without a colon the
                            // code defaults to "86".
                            if (t.mobile.contains(":")) {
                                t.phoneCode = t.mobile.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                                t.loginAccount = t.mobile.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                            } else {
                                t.loginAccount = t.mobile
                                t.phoneCode = "86"
                            }
                            // The phone-login entry passes an extra flag to login.
                            if(from != null && from == "phoneLogin") {
                                return UserInfoRepository.login(t, true, true)
                            }
                            return UserInfoRepository.login(t)
                        }
                    }
                })
                .flatMap(io.reactivex.functions.Function<PWUserModel, io.reactivex.Observable<PWUserModel>> { user ->
                    disposables.add(UserInfoRepository.refreshUser(user.userId, 1)
                            .subscribe(NoopConsumer, ErrorLogConsumer))
                    //重新发布个属性通知
                    EventHub.LoginState.publish(user)
                })
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe( object : ApiObserver<PWUserModel>(){
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        view?.showLoading(true)
                        disposables.add(d)
                    }

                    override fun onNext(t: PWUserModel) {
                        // Runs on the main thread after every chained step has succeeded.
                        view?.showToast(view?.resources!!.getString(StringRes.register_done))
                        BackgroundSyncManager.start()
                        AccountSmsHelper.SmsSource.setUpCurrentUser(t)
                        // A third-party account records thirdLoginType and clears both
                        // phone-history keys.
                        if (t.snsType == 1 || t.snsType == 2 || t.snsType == 4 || t.snsType == 5) {
                            PreferenceUtils.instance.putPrefInt(view, "third_login", thirdLoginType)
                            PreferenceUtils.instance.putPrefString(view, "sign_in_number", "")
                            PreferenceUtils.instance.putPrefString(view, "phone_code_login", "")
                        } else {
                            //记录登陆历史
                            if (t.mobile != null) {
                                if(from != null && from == "phoneLogin") {
                                    PreferenceUtils.instance.putPrefString(view, "phone_code_login", t.mobile)
                                } else {
                                    PreferenceUtils.instance.putPrefString(view, "sign_in_number", t.mobile)
                                }
                                PreferenceUtils.instance.putPrefInt(view, "third_login", -1)
                            }
                        }
                        // The snsType is compared against LoginPlatform values to pick the
                        // analytics source.
                        trackLoginSource(t.snsType)
                        // The router handles the next screen before this one finishes.
                        AdRouter.open(view, true)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }
                    // Fallback text for register failures.
                    override fun errorMessage(): String {
                        return "注册失败"
                    }
                })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                8000 -> {
                    //相册选择返回
                    if (data == null) {
                        return
                    }
                    // Only the first album path is used and is sent straight to cropping.
                    val path = data.getStringArrayListExtra("album_result")[0]
                    cropImage(path)
                }
                UCrop.REQUEST_CROP -> {
                    //裁剪返回
                    if (data == null) {
                        view?.showToast("裁剪失败")
                        return
                    }
                    val resultUri = UCrop.getOutput(data)
                    if (resultUri != null) {
                        // The preview shows the local crop at once while the upload runs.
                        view?.setAvatar(Uri.fromFile(File(resultUri.path)).toString())
                        uploadAvatar(resultUri.path)
                    } else {
                        view?.showToast("裁剪失败")
                    }

                }
            }

        }
    }

    /**
     * Discards the result of fetchUserInfo in register.
     */
    object NoopConsumer : io.reactivex.functions.Consumer<Boolean> {
        override fun accept(t: Boolean?) {

        }
    }

    /**
     * Only prints errors from the user-info refresh, so a failure there does not affect
     * registration.
     */
    object ErrorLogConsumer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
        }
    }

     /**
      * The JSONObject input is unused; each call fetches the account with the builder's current
      * text and 0.
      */
     class SubmitFunction(private val builder: StringBuilder) : io.reactivex.functions.Function<JSONObject, io.reactivex.Observable<PWUserModel>> {
        override fun apply(t: JSONObject): io.reactivex.Observable<PWUserModel> {
            return ApiClient.AdApi.service().getOauthMe(builder.toString(), 0)
        }
    }

}
