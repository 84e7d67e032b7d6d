/*
 * Runs third-party sign-in for four providers and turns the result into a logged-in account
 * session. Each provider's SDK delivers its credentials by its own route: Huawei through a
 * SignInHandler callback, QQ through qqListener, Weixin as a SocialEvent on RxBus, and Weibo as an
 * activity result. All four paths end in signInSocial, which exchanges the openId and token with
 * the server, keeps the returned PWTokenModel in the shared token field, and fetches the user.
 * Based on the current session, it then finishes, switches account, or runs completeLogin. The
 * host activity must forward onActivityResult to dispatchActivityResult and call onDestroy.
 * Analytics events record each stage.
 */
package app.account.password

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.FragmentActivity
import app.account.AccountSmsHelper
import me.zennerel.common.base.BaseActivity
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.network.api.ApiClient
import app.redtheme.data.EventHub.LoginState
import app.redtheme.data.UserInfoRepository
import app.main.core.AppConfig.AgreementChecker
import app.main.core.AppConfig
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.network.NetworkUtils
import app.router.AdRouter
import app.core.common.ResultCode
import app.sync.BackgroundSyncManager
import app.res2.StringRes
import app.util.GamesSettingsLoader
import app.util.PreferenceUtils
import com.bugtags.library.Bugtags
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.hwid.handler.SignInHandler
import com.huawei.hms.support.api.hwid.SignInHuaweiId
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sina.weibo.sdk.WbSdk
import com.tencent.connect.UnionInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.zennerel.common.activity.WBEntryActivity
import me.zennerel.core.device.DeviceHelper
import me.zennerel.core.event.user.SocialEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWTokenModel
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import org.json.JSONObject
import java.util.Locale

/**
 * Presenter bound to a BaseActivity view that may be gone, which is why every view access goes
 * through a safe call; subclasses can extend dispatchActivityResult.
 */
open class SocialLoginPresenter<T : BaseActivity>(view: T) : BasePresenter<T>(view) {
    /**
     * Besides starting QQ login, this instance holds the QQ openId and access token once
     * handleQqData stores them, and later reads use those stored values.
     */
    private val tencentApi: Tencent =
        Tencent.createInstance(AppConfig.qqAppId, view)
    /**
     * Set in init and sent with every analytics event and in the deviceId part of the token header
     * built by signInSocial.
     */
    var deviceId: String = ""
    /**
     * Registered in init and unregistered in onDestroy; Weixin login requests go out through this
     * instance.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(view, AppConfig.wxAppId, true)
    /**
     * Server token from the first step of signInSocial; it stays null until loginSns answers, and
     * onNext and completeLogin read it to persist the session.
     */
    protected var token: PWTokenModel? = null

    init {
        wxApi.registerApp(AppConfig.wxAppId)
        // Weixin results reach this presenter only as SocialEvent posts on RxBus, observed on the
        // main thread; the subscription sits in disposables, so onDestroy stops Weixin handling.
        disposables.add(
            RxBus.get().toObservable(
                SocialEvent::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer { event: SocialEvent -> handleWeixinEvent(event) })
        )
        deviceId = DeviceHelper.deviceId
    }

    /**
     * Only runs on a Huawei device whose channel is "huawei" or "huawei1". The click is tracked
     * right after the asynchronous sign-in starts, before its result arrives.
     */
    fun signInHuawei() {
        if (!isHuaweiAvailable) {
            run { view?.showToast(StringRes.toast_not_huawei_flavor) }
            return
        }
        HMSAgent.Hwid.signIn(true, object : SignInHandler {
            override fun onResult(resultCode: Int, id: SignInHuaweiId?) {
                // A resultCode of 0 with a non-null id is the only success path; null fields
                // become "", and an empty openId still counts as a failure reported with
                // id.status. A null id is reported as -102.
                if (resultCode == 0 && null != id) {
                    val openId = if (id.openId == null) "" else id.openId
                    val accessToken =
                        if (id.accessToken == null) "" else id.accessToken
                    val avatar = if (id.photoUrl == null) "" else id.photoUrl
                    val name =
                        if (id.displayName == null) "" else id.displayName
                    if (openId.isNotEmpty()) {
                        trackAuthResult("huawei", true, 0, "")
                        // Huawei is the only provider that passes an avatar and a name;
                        // signInSocial sends them only for snsType 5. The unionId is empty.
                        signInSocial(5, openId, accessToken, avatar, name, "")
                    } else {
                        run { view?.showToast(StringRes.social_auth_failed) }
                        trackAuthResult("huawei", false, id.status, "empty data")
                    }
                } else if (null != id) {
                    run { view?.showToast(StringRes.social_auth_failed) }
                    trackAuthResult("huawei", false, id.status, "")
                } else {
                    run { view?.showToast(StringRes.social_auth_failed) }
                    trackAuthResult("huawei", false, -102, "")
                }
            }
        })
        trackAuthClick("huawei")
    }

    fun signInQq() {
        if (!isQqAvailable && !AgreementChecker.isAgreed()) {
            run { view?.showToast(StringRes.toast_qq_not_installed) }
            return
        }
        // Requests scope "all"; the outcome reaches qqListener, either directly or through
        // dispatchActivityResult when the host forwards request code 11101.
        tencentApi.login(view, "all", qqListener)
        trackAuthClick("qq")
    }

    /**
     * Shared by the login call and by UnionInfo.getUnionId, so onComplete can run twice. The first
     * time it gets the login JSON; the second time it gets the union-id JSON, which no longer
     * needs openid or access_token because tencentApi already holds them.
     */
    private val qqListener: IUiListener = object : IUiListener {
        override fun onComplete(data: Any) {
            handleQqData(data)
        }

        override fun onError(uiError: UiError) {
            run { view?.showToast(StringRes.social_auth_failed) }
            trackAuthResult(
                "qq",
                false,
                uiError.errorCode,
                uiError.errorMessage
            )
        }

        override fun onCancel() {
            // Cancellation shows no toast and is reported with code -101, the same code the Weixin
            // and Weibo cancel paths use.
            trackAuthResult("qq", false, -101, "user cancel auth")
        }
    }

    fun signInWeixin() {
        if (!isWeixinAvailable) {
            run { view?.showToast(StringRes.toast_wechat_not_installed) }
            return
        }
        val req = SendAuth.Req()
        // Asks for the user-info scope; state is the current time in milliseconds as a string, for
        // example "1700000000000". The reply arrives later as a SocialEvent handled by
        // handleWeixinEvent.
        req.scope = "snsapi_userinfo"
        req.state = System.currentTimeMillis().toString()
        wxApi.sendReq(req)
        trackAuthClick("weixin")
    }

    fun signInWeibo() {
        if (!isWeiboAvailable && !AgreementChecker.isAgreed()) {
            run { view?.showToast(StringRes.toast_weibo_not_installed) }
            return
        }
        // Weibo auth runs in WBEntryActivity under request code 9004; handleWeiboResult only runs
        // if the host passes that result to dispatchActivityResult.
        val intent = Intent(view, WBEntryActivity::class.java)
        intent.putExtra("action", 18)
        val context: FragmentActivity? = view
        context?.startActivityForResult(intent, 9004)
        trackAuthClick("weibo")
    }

    /**
     * These availability checks are getters, so each check queries the device or SDK again rather
     * than caching the answer.
     */
    val isHuaweiAvailable: Boolean
        get() = DeviceHelper.isHuawei() && ("huawei" == AppConfig.channel || "huawei1" == AppConfig.channel)
    val isQqAvailable: Boolean
        get() = tencentApi.isSupportSSOLogin(view)
    val isWeixinAvailable: Boolean
        get() = wxApi.isWXAppInstalled
    val isWeiboAvailable: Boolean
        get() = WbSdk.isWbInstall(view)

    /**
     * Cancels every subscription, including the RxBus listener and any login request still in
     * flight, then releases the Weixin API.
     */
    fun onDestroy() {
        destroy()
        wxApi.unregisterApp()
    }

    private fun trackAuthClick(authType: String) {
        val properties = JSONObject()
        properties.put("auth_type", authType)
        properties.put("pw_device_id", deviceId)
        SensorsDataAPI.sharedInstance(AppContext.get())
            .track("clickOpenIdAuth", properties)
    }

    /**
     * Stores the token and openId only when both are non-empty, so an empty second callback cannot
     * erase values from the first. Any non-JSONObject payload fails with -103.
     */
    private fun handleQqData(o: Any) {
        if (o is JSONObject) {
            val expiresIn = o.optString("expires_in", "")
            val openId = o.optString("openid", "")
            val accessToken =
                o.optString("access_token", "")
            val unionId = o.optString("unionid", "")
            if (accessToken.isNotEmpty() && openId.isNotEmpty()) {
                tencentApi.setAccessToken(accessToken, expiresIn)
                tencentApi.openId = openId
            }
            // When the agreement is accepted and no unionid has come back yet, the rest of the
            // flow waits for the getUnionId callback, which calls this method again.
            if (AgreementChecker.isAgreed() && unionId.isNullOrEmpty()) {
                val info = UnionInfo(view, tencentApi.qqToken)
                info.getUnionId(qqListener)
            } else if (tencentApi.openId.isNullOrEmpty() || tencentApi.accessToken.isNullOrEmpty()) {
                run { view?.showToast(StringRes.social_auth_failed) }
                trackAuthResult("qq", false, -103, "empty data")
            } else {
                trackAuthResult("qq", true, 0, "")
                signInSocial(
                    2,
                    tencentApi.openId,
                    tencentApi.accessToken,
                    "",
                    "",
                    unionId
                )
            }
        } else {
            run { view?.showToast(StringRes.social_auth_failed) }
            trackAuthResult("qq", false, -103, "empty data")
        }
    }

    /**
     * Compares event.result with the ResultCode values; any other value is ignored without
     * tracking. A success with an empty accessToken is tracked as -103 but shows no toast. The
     * openId is passed on unchecked.
     */
    private fun handleWeixinEvent(event: SocialEvent) {
        val result = event.result
        if (result == ResultCode.SUCCESS.value) {
            if (event.accessToken.isNullOrEmpty()) {
                trackAuthResult("weixin", false, -103, "empty data")
                return
            }
            trackAuthResult("weixin", true, 0, "")
            signInSocial(
                4,
                event.openId ?: "",
                event.accessToken ?: "",
                "",
                "",
                event.unionid ?: ""
            )
        } else if (result == ResultCode.FAILED.value) {
            run { view?.showToast(StringRes.social_auth_failed) }
            trackAuthResult(
                "weixin",
                false,
                event.errorCode,
                event.errorMsg
            )
        } else if (result == ResultCode.CANCEL.value) {
            trackAuthResult("weixin", false, -101, "user cancel auth")
        }
    }

    /**
     * RESULT_OK needs both the openid and opentoken extras. Result 10 is a failure carrying an
     * error_msg extra. Result 0 (Activity.RESULT_CANCELED) is a cancel. Anything else is reported
     * as -100.
     */
    private fun handleWeiboResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val openId = data?.getStringExtra("openid")
            val openToken = data?.getStringExtra("opentoken")
            if (openId.isNullOrEmpty() || openToken.isNullOrEmpty()) {
                run { view?.showToast(StringRes.social_auth_failed) }
                trackAuthResult("weibo", false, -103, "empty data")
                return
            }
            trackAuthResult("weibo", true, 0, "")
            // Weibo supplies no union id, so the openId is sent as the unionid too.
            signInSocial(1, openId, openToken, "", "", openId)
        } else if (resultCode == 10) {
            run { view?.showToast(StringRes.social_auth_failed) }
            val error = data?.getStringExtra("error_msg")
            trackAuthResult("weibo", false, -102, error ?: "")
        } else if (resultCode == 0) {
            trackAuthResult("weibo", false, -101, "user cancel auth")
        } else {
            run { view?.showToast(StringRes.social_auth_failed) }
            trackAuthResult("weibo", false, -100, "unknown error")
        }
    }

    /**
     * Request codes other than 11101 and 9004 are ignored; an override should call this so QQ and
     * Weibo results still arrive.
     */
    open fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            11101 -> Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                qqListener
            )
            9004 -> handleWeiboResult(resultCode, data)
        }
    }

    /**
     * Builds the header for getOauthMe as semicolon-separated pairs. With SDK 28 it looks like
     * "platform=1;appVersion=…;osVersion=28;deviceId=…;deviceType=<model>,28;approach=<network>;geo=lat,lon;isp=<isp>",
     * where geo appears only when stored, and isp comes last with no trailing semicolon. The
     * default source of 0 is sent unchanged.
     */
    private fun signInSocial(
        snsType: Int,
        openId: String,
        accessToken: String,
        avatar: String,
        name: String,
        unionId: String,
        source: Int = 0
    ) {
        val tokenHeader = StringBuilder()
        tokenHeader.append("platform=").append(1).append(";")
        tokenHeader.append("appVersion=").append(AppConfig.appVersion)
            .append(";")
        tokenHeader.append("osVersion=").append(Build.VERSION.SDK_INT).append(";")
        tokenHeader.append("deviceId=").append(deviceId).append(";")
        tokenHeader.append("deviceType=").append(Build.MODEL).append(",")
            .append(
                Build.VERSION.SDK_INT
            ).append(";")
        tokenHeader.append("approach=")
            .append(NetworkUtils.getNetworkType(view)).append(";")
        val latitude = PreferenceUtils.instance.getPrefString(
            view,
            "geo_lat",
            ""
        )
        val longitude = PreferenceUtils.instance.getPrefString(
            view,
            "geo_lon",
            ""
        )
        // Only the latitude is tested, so a stored latitude with an empty longitude yields
        // "geo=31.2,;".
        if (latitude.isNotEmpty()) {
            val geo = String.format(Locale.getDefault(), "%s,%s", latitude, longitude)
            tokenHeader.append("geo=").append(geo).append(";")
        }
        tokenHeader.append("isp=").append(DeviceHelper.getIsp(view))
        // Provider name used only for analytics; an unknown snsType gives "".
        val sns = when (snsType) {
            4 -> {
                "weixin"
            }
            1 -> {
                "weibo"
            }
            2 -> {
                "qq"
            }
            5 -> {
                "huawei"
            }
            else -> {
                ""
            }
        }
        val params = RequestParams.create()
        params.put("snsType", snsType)
        params.put("openid", openId)
        params.put("access_token", accessToken)
        params.put("source", source)
        // The unionid is sent only after the agreement is accepted, while avatar and name go only
        // with Huawei (snsType 5).
        if (AgreementChecker.isAgreed())
            params.put("unionid", unionId)
        if (snsType == 5) {
            params.put("avatar", avatar)
            params.put("name", name)
        }
        // The chain runs in order: loginSns returns the token, which is written to UserSession as
        // "token_type access_token" and kept in token before getOauthMe is requested.
        // UserLoginMapper then replaces that user with fetchUserInfo's result. Work runs on IO and
        // results are delivered on the main thread.
        ApiClient.AdApi.service().loginSns(params.toRequestBody())
            .flatMap(
                Function<PWTokenModel, ObservableSource<PWUserModel>> { item: PWTokenModel ->
                    UserSession.accessToken = item.token_type + " " + item.access_token
                    token = item
                    ApiClient.AdApi.service().getOauthMe(tokenHeader.toString(), 1)
                }).flatMap(UserLoginMapper).compose(
                JsonRx.schedulerSingleTransformer()
            ).subscribe(object : ApiObserver<PWUserModel>() {
                // The disposable is added before anything else so onDestroy can cancel the
                // request; loading is shown only while the view is alive.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    val activity = view
                    if (activity != null && activity.isActivityAlive(activity)) {
                        activity.showLoading(true)
                    }
                    trackOpenIdToPwId(sns)
                }

                // The flow ends one of three ways. If the session is already this user, only the
                // stored tokens are refreshed and the screen closes. If a different user is logged
                // in, the account is switched. If no one is logged in, completeLogin runs without
                // a switch.
                override fun onNext(pwUserModel: PWUserModel) {
                    if (LoginState.isLoggedIn()) {
                        if (UserSession.userId == pwUserModel.userId) {
                            PreferenceUtils.instance.putUserPrefString(
                                AppContext.get(),
                                pwUserModel.userId,
                                "accessToken",
                                "" + token?.token_type + ' ' + token?.access_token
                            )
                            PreferenceUtils.instance.putUserPrefString(
                                AppContext.get(),
                                pwUserModel.userId,
                                "refreshToken",
                                token?.refresh_token
                            )
                            run { view?.finish() }
                        } else {
                            switchAccount(pwUserModel, sns, snsType)
                        }
                    } else {
                        completeLogin(pwUserModel, sns, snsType, false)
                    }
                }

                // Every error hides the loading indicator; only code 200 is also sent to Bugtags
                // and tracked as a token failure.
                override fun onError(error: PwError) {
                    val activity = view
                    if (activity != null && activity.isActivityAlive(activity)) {
                        activity.hideLoading()
                    }
                    if (error.code == 200) {
                        Bugtags.sendException(error)
                        trackTokenResult(sns, false, false, error.code, error.message)
                    }
                }

                // Fixed message string supplied to ApiObserver for this request.
                override fun errorMessage(): String? {
                    return "登录或注册失败"
                }
            })
    }

    /**
     * signInSocial has already put the new account's token in UserSession, so the old user's
     * stored token is restored first. This way the logout with switch=true is made as the previous
     * account.
     */
    protected fun switchAccount(pwUserModel: PWUserModel, sns: String, snsType: Int) {
        UserSession.accessToken = PreferenceUtils.instance.getUserPrefString(
            AppContext.get(),
            UserSession.userId,
            "accessToken",
            ""
        )
        val params = RequestParams.create()
        params.put("switch", true)
        ApiClient.AdApi.service().logout(params.toRequestBody())
            .compose(JsonRx.asyncJsonTransformer()).subscribe(object :
                ApiObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Only after a successful logout is the SMS source reset and the new account
                // completed with switchAccount=true; on error, login stops after hiding loading.
                override fun onNext(jsonObject: JSONObject) {
                    AccountSmsHelper.SmsSource.reset()
                    completeLogin(pwUserModel, sns, snsType, true)
                }

                override fun onError(error: PwError) {
                    view?.hideLoading()
                }

                override fun errorMessage(): String? {
                    return "切换帐号失败"
                }
            })
    }

    /**
     * Makes the new user current and persists the session, per-user password flag and provider
     * type, and clears the stored sign-in number and phone code. It refreshes the user in the
     * background, then routes by state and isNeedMobile.
     */
    protected fun completeLogin(
        pwUserModel: PWUserModel,
        sns: String,
        snsType: Int,
        switchAccount: Boolean
    ) {
        UserSession.switchUser(pwUserModel.userId)
        // The token is set by the time this runs, because completeLogin is only reached from
        // onNext, which follows the flatMap that assigns token.
        UserSession.accessToken = "" + token?.token_type + ' ' + token?.access_token
        PreferenceUtils.instance.putUserPrefString(
            AppContext.get(),
            pwUserModel.userId,
            "accessToken",
            "" + token?.token_type + ' ' + token?.access_token
        )
        PreferenceUtils.instance.putUserPrefString(
            AppContext.get(),
            pwUserModel.userId,
            "refreshToken",
            token?.refresh_token
        )
        val activity = view
        if (activity != null && activity.isActivityAlive(activity)) {
            activity.hideLoading()
        }
        PreferenceUtils.instance.putUserPrefBoolean(
            AppContext.get(),
            pwUserModel.userId,
            "isSetedPWD",
            pwUserModel.isSetedPwd
        )
        PreferenceUtils.instance.putPrefInt(
            AppContext.get(),
            "third_login",
            snsType
        )
        PreferenceUtils.instance.putPrefString(
            AppContext.get(),
            "sign_in_number",
            ""
        )
        PreferenceUtils.instance.putPrefString(
            AppContext.get(),
            "phone_code_login",
            ""
        )
        // Runs in the background: after refreshUser emits, SwitchAccountMapper calls
        // LoginState.loginSuccess; the result is ignored and errors are only printed.
        disposables.add(
            UserInfoRepository.refreshUser(pwUserModel.userId, 1)
                .flatMap(SwitchAccountMapper(pwUserModel))
                .subscribe(NoOpConsumer, ErrorPrintConsumer)
        )
        // A state of 0 takes the profile-completion path; the social name, avatar, first photo
        // name and gender are saved under this user's id first.
        if (pwUserModel.state == 0) {
            PreferenceUtils.instance.putUserPrefString(
                AppContext.get(),
                pwUserModel.userId,
                "social_name",
                pwUserModel.name
            )
            PreferenceUtils.instance.putUserPrefString(
                AppContext.get(),
                pwUserModel.userId,
                "social_avatar_thumbnail",
                pwUserModel.avatar
            )
            if (pwUserModel.photos.size > 0) {
                PreferenceUtils.instance.putUserPrefString(
                    AppContext.get(),
                    pwUserModel.userId,
                    "social_avatar_thumbnail_name",
                    pwUserModel.photos[0].name
                )
            }
            PreferenceUtils.instance.putUserPrefInt(
                AppContext.get(),
                pwUserModel.userId,
                "social_gender",
                pwUserModel.gender
            )
            // Both branches send users without a mobile number to GetCaptchaActivity with
            // what_intent 8; intentIsFresh is 1 here and 0 in the else branch below.
            if (pwUserModel.isNeedMobile) {
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 1)
                run { view?.startActivity(intent) }
            } else {
                trackTokenResult(sns, true, true, 0, "")
                run { view?.startActivity(Intent(view, CompleteUserProfileActivity::class.java)) }
            }
        } else {
            // Any state other than 0 skips profile completion; with a mobile number, the user goes
            // straight to finishLogin and is tracked with isNewer false.
            if (pwUserModel.isNeedMobile) {
                val intent = Intent(view, GetCaptchaActivity::class.java)
                intent.putExtra("what_intent", 8)
                intent.putExtra("intentIsFresh", 0)
                run { view?.startActivity(intent) }
            } else {
                trackTokenResult(sns, false, true, 0, "")
                finishLogin(pwUserModel, switchAccount)
            }
        }
    }

    /**
     * Public end of login: loads game settings, stops background sync, sets the SMS source user,
     * opens the router with the switch flag and closes the screen.
     */
    fun finishLogin(userModel: PWUserModel, switchAccount: Boolean) {
        GamesSettingsLoader.instance.loadGamesSettings()
        BackgroundSyncManager.stopSync()
        AccountSmsHelper.SmsSource.setUpCurrentUser(userModel)
        AdRouter.open(view, switchAccount)
        run { view?.finish() }
    }

    /**
     * Sent as "openIdAuthResult" for every provider outcome; errorMsg may be null.
     */
    private fun trackAuthResult(authType: String, isOk: Boolean, errorCode: Int, errorMsg: String?) {
        val properties = JSONObject()
        properties.put("auth_type", authType)
        properties.put("is_ok", isOk)
        properties.put("error_code", errorCode)
        properties.put("error_msg", errorMsg)
        properties.put("pw_device_id", deviceId)
        SensorsDataAPI.sharedInstance(AppContext.get())
            .track("openIdAuthResult", properties)
    }

    private fun trackOpenIdToPwId(authType: String) {
        val properties = JSONObject()
        properties.put("auth_type", authType)
        properties.put("pw_device_id", deviceId)
        SensorsDataAPI.sharedInstance(AppContext.get())
            .track("openIdToken2PwIDFun", properties)
    }

    /**
     * Messages over 1000 characters are cut to the first 1000, so a 1500-character message sends
     * characters 0–999. A null message counts as length 0 and is put as null.
     */
    private fun trackTokenResult(
        authType: String, isNewer: Boolean, isOk: Boolean, errorCode: Int, errorMsg: String?
    ) {
        val properties = JSONObject()
        properties.put("auth_type", authType)
        properties.put("is_ok", isOk)
        properties.put("error_code", errorCode)
        if ((errorMsg?.length ?: 0) > 1000)
            properties.put("error_msg", errorMsg?.substring(0, 1000))
        else
            properties.put("error_msg", errorMsg)
        properties.put("is_newer", isNewer)
        properties.put("pw_device_id", deviceId)
        SensorsDataAPI.sharedInstance(AppContext.get())
            .track("openIdToken2PwID", properties)
    }

    /**
     * Stateless helpers for the Rx chains; none of them holds a reference to the presenter.
     */
    companion object {
        /**
         * Used after getOauthMe: it discards nothing but swaps in the user returned by
         * fetchUserInfo(t, true).
         */
        internal object UserLoginMapper :
            Function<PWUserModel, ObservableSource<PWUserModel>> {
            override fun apply(t: PWUserModel): ObservableSource<PWUserModel> {
                return UserInfoRepository.login(t, true)
            }
        }

        /**
         * Ignores the Boolean from refreshUser and emits LoginState.loginSuccess for the captured
         * model.
         */
        internal class SwitchAccountMapper(private val pwUserModel: PWUserModel) :
            Function<Boolean, ObservableSource<Boolean>> {
            override fun apply(t: Boolean): ObservableSource<Boolean> {
                return LoginState.loginSuccess(pwUserModel)
            }
        }

        internal object NoOpConsumer : Consumer<Boolean> {
            override fun accept(t: Boolean) {}
        }

        /**
         * Passing an error consumer means background refresh failures are printed rather than
         * reaching RxJava's global error handler.
         */
        internal object ErrorPrintConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
