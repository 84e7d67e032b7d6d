/*
 * Runs the launch screen as a chain of runtime permission requests: storage first, then phone
 * state, then location, which is asked for again only after a gap of days. When the chain
 * completes it normally reaches initAfterPermissions, which starts background loads of server
 * hosts, contact config and ads and then moves the user on. Each step either makes the next
 * request itself or hands a denial to the LaunchActivity callbacks, and onRequestPermissionsResult
 * routes request codes 2305, 2306 and 2308 back into the chain. Navigation goes through
 * gotoMainOrWelcome, which sends logged-in users through an OAuth login and AdRouter, and everyone
 * else to WelcomeActivity. Ads, host lists, contact config and the last location-request time are
 * cached with PreferenceUtils so that later calls can read them.
 */
package app.launch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import app.base.BasePresenter
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.NetworkUtils as ChannelUtil
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.main.core.network.observer.callback.ApiCallback
import app.router.AdRouter
import app.json.rx.JsonRx
import app.redtheme.data.EventHub.LoginState
import app.redtheme.data.UserInfoRepository
import app.util.GamesSettingsLoader
import app.util.PermissionUtils
import app.util.PreferenceUtils
import app.util.displayMetrics
import app.util.randomElem
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.google.gson.JsonObject
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.common.handler.ConnectHandler
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.log.Logger.d as log
import me.zennerel.core.device.DeviceHelper
import me.zennerel.core.model.PwError
import me.zennerel.core.model.main.ADs
import me.zennerel.core.model.setting.DomainList
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.LarkApp
import me.zennerel.lark.R
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import org.json.JSONObject

/**
 * Presenter for [LaunchActivity].
 */
class LaunchPresenter(activity: LaunchActivity) : BasePresenter<LaunchActivity>(activity) {

    /**
     * Guards checkPermissionsOnce so the chain starts a single time. resumeLaunch clears it, and
     * openAppSettings sets it again so the chain can restart after a visit to system settings.
     */
    private var firstRun = true
    /**
     * Handle of the two-second auto-advance timer. startCountdown overwrites it, so
     * cancelCountdown stops only the most recently started timer.
     */
    private var disposable: Disposable? = null
    /**
     * Epoch milliseconds of the last location-permission request, read from the "current_time"
     * preference only in resumeLaunch. It stays 0 unless resumeLaunch has run, and a value of 0
     * makes the phone-state step always go on to the location request.
     */
    private var lastLaunchTime: Long = 0

    /**
     * Only the location request code starts the app's loads, and a grant and a refusal continue
     * the same way, so location never blocks startup.
     */
    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2308) {
            initAfterPermissions()
        }
    }

    override fun onPermissionRefused(requestCode: Int) {
        if (requestCode == 2308) {
            initAfterPermissions()
        }
    }

    /**
     * Routes each system permission result to the step of the chain that issued it; any other
     * request code is ignored.
     */
    override fun onRequestPermissionsResult(activity: Activity?, requestTag: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            2305 -> onStoragePermissionResult(grantResults)
            2306 -> onPhoneStateResult(grantResults)
            2308 -> onLocationResult(grantResults)
        }
    }

    @SuppressLint("NewApi")
    fun initAfterPermissions() {
        // Feedback is set up first. Huawei devices then connect to HMS and ask for an update check
        // once the connect callback fires, whatever resultCode it reports.
        LarkApp.getInstance().initFeedback()
        if(DeviceHelper.isHuawei()){
            HMSAgent.connect(view, object : ConnectHandler {
                override fun onConnect(resultCode: Int) {
                    log("huawei connect rest : $resultCode")
                    HMSAgent.checkUpdate(view,null)
                }
            })
        }

        // These start in order but none waits for another. loadAds is the step that uses cached
        // ads to decide whether to show an ad or to navigate on at once.
        loadRootHosts()
        loadServiceContact()
        loadAds()
    }

    // 只在首次调用时开始权限请求流程
    fun checkPermissionsOnce() {
        if (firstRun) {
            firstRun = false
            requestStoragePermission()
        }
    }

    fun loadAds() {
        // Resolution is sent as height x width in pixels, with a fallback of 1920x1080 when there
        // is no view; a portrait screen 1080 wide and 2340 high sends "2340x1080".
        val displayMetrics = view?.displayMetrics
        val height = displayMetrics?.heightPixels ?: 1920
        val width = displayMetrics?.widthPixels?:1080
        val param = HashMap<String, String>()
        param["resolution"] = "${height}x${width}"
        param["type"] = "1"
        // The response is only serialized into the "ads" preference for a later read. The
        // subscriber ignores both the result and any error, and its disposable is added to
        // disposables.
        ApiClient.service.getAds(param)
                .flatMap(object : Function<ADs, Observable<ADs>> {
                    override fun apply(ads: ADs): Observable<ADs> {
                        val json = JSON.toJSONString(ads)
                        PreferenceUtils.instance.putPrefString(view, "ads", json)
                        return Observable.just(ads)
                    }
                }).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<ADs>() {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }
                    override fun onError(error: PwError) {}
                    override fun onNext(ads: ADs) {}
                })
        // The cache is read right after subscribing, not in the callback, so what is shown depends
        // on what an earlier response stored. An empty cache, unparsable JSON, an empty ad list or
        // a first ad without an image all skip the ad and go straight to gotoMainOrWelcome;
        // otherwise only the first ad is shown.
        val json = PreferenceUtils.instance.getPrefString(view, "ads", "")
        if (json.isEmpty()) {
            gotoMainOrWelcome(null)
        } else {
            try {
                val ads = JSON.parseObject(json, ADs::class.java)
                if (ads != null && ads.ads != null && ads.ads.isNotEmpty() && !ads.ads[0]?.image.isNullOrEmpty()) {
                    view?.showAd(ads.ads[0]!!)
                } else {
                    gotoMainOrWelcome(null)
                }
            } catch (e: JSONException) { gotoMainOrWelcome(null) }
        }
    }

    /**
     * On success, caches the raw JSON under "rootHosts" before parsing, then appends any HTTP and
     * TCP servers to the AppContext lists. A parse failure after caching is ignored.
     */
    fun loadRootHosts() {
        ApiClient.service.getDomains()
                .compose<JSONObject>(JsonRx.ioJsonTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(jsonObject: JSONObject) {
                        PreferenceUtils.instance.putPrefString(LarkApp.getInstance(), "rootHosts", jsonObject.toString())
                        try {
                            val hosts = JSON.parseObject(jsonObject.toString(), DomainList::class.java)
                            if (hosts.httpServers?.isNotEmpty() ==true) {
                                AppContext.httpServers.addAll(hosts.httpServers)
                            }
                            if (hosts.tcpServers?.isNotEmpty()==true) {
                                AppContext.tcpServers.addAll(hosts.tcpServers)
                            }
                        } catch (e: JSONException) {
                        }

                    }

                    // The retry pool is AppContext.rootHosts, which is refilled from the cached
                    // rootIPBackup list only when it is empty. Example: the pool is empty, the
                    // cache holds [A, B] and the current host is A. The pool becomes [B], B is
                    // chosen and the request repeats. If B also fails, removing B empties the pool
                    // and retrying stops until a later failure refills it.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        val hosts = AppContext.rootHosts
                        if (hosts.isEmpty()) {
                            val json = PreferenceUtils.instance.getPrefString(LarkApp.getInstance(), "rootHosts", "")
                            if (json.isNotEmpty()) {
                                try {
                                    val list = JSON.parseObject(json, DomainList::class.java)
                                    if (list?.rootIPBackup?.isNotEmpty() == true) {
                                        hosts.addAll(list.rootIPBackup)
                                    }
                                } catch (e: JSONException) {
                                }
                            }
                        }
                        // 换一个根域名重试
                        hosts.remove(ApiClient.currentRootHost)
                        if (hosts.isNotEmpty()) {
                            val host = hosts.randomElem()
                            // currentRootHost is set before the recursive call so that the next
                            // failure removes this host from the pool.
                            ApiClient.currentRootHost = host
                            ApiClient.updateRootHost(host)
                            loadRootHosts()
                        }
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Fetches the service-contact configuration; its observer only caches the result.
     */
    fun loadServiceContact() {
        val observer = ContactConfigObserver()
        ApiClient.service.getSysService()
                .compose(JsonRx.ioJsonTransformer())
                .subscribe(observer)
    }

    /**
     * Stores each response as raw JSON under "serviceContact". Errors and completion are ignored,
     * and the subscription is never added to disposables.
     */
    private class ContactConfigObserver : Observer<JSONObject> {

        override fun onSubscribe(d: Disposable) {}

        override fun onNext(configureJson: JSONObject) {
            PreferenceUtils.instance.putPrefString(LarkApp.getInstance(), "serviceContact", configureJson.toString())
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {}
    }


    /**
     * Restarts the chain from the storage step without going through checkPermissionsOnce. It
     * first loads the last location-request time, so the day check compares against a real value.
     */
    fun resumeLaunch() {
        firstRun = false
        lastLaunchTime = PreferenceUtils.instance.getPrefLong(LarkApp.getInstance(), "current_time", 0)
        requestStoragePermission()
    }

    fun cancelCountdown() {
        disposable?.dispose()
    }

    /**
     * After two seconds the timer navigates on the main thread exactly as when no ad is available;
     * cancelCountdown must run before that to keep the user on the screen.
     */
    fun startCountdown() {
        disposable = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    gotoMainOrWelcome(null)
                })
    }

    /**
     * Opens this app's system settings page with request code 1 and re-arms firstRun, so the next
     * checkPermissionsOnce walks the chain again.
     */
    fun openAppSettings() {
        firstRun = true
        val uri = Uri.parse("package:" + view?.packageName)
        view?.startActivityForResult(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), 1)
    }

    /**
     * First link of the chain. If storage is already granted it moves straight to phone state;
     * otherwise the system result comes back through onRequestPermissionsResult with code 2305.
     */
    fun requestStoragePermission() {
        if (PermissionUtils.hasPermissions(view, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
            //读取手机状态权限
            requestPhoneStatePermission()
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 2305) }
        }
    }

    /**
     * A granted result continues the chain and is tracked as granted. A denial, or an empty result
     * array from an interrupted request, rechecks the permission and calls onStorageReady or
     * onStorageDenied on the view, tracked as not granted; in those cases the chain does not
     * continue from here.
     */
    fun onStoragePermissionResult(grantResults: IntArray?) {
        if (grantResults?.isNotEmpty() == true) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPhoneStatePermission()
                recordPermission("", 2305, true)
            } else {
                val permission = PermissionUtils.hasPermissions(view, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                if (permission) {
                    view?.onStorageReady()
                    recordPermission("", 2305, false)
                } else {
                    view?.onStorageDenied()
                    recordPermission("", 2305, false)
                }
            }
        } else {
            if (PermissionUtils.hasPermissions(view, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                //存储权限
                view?.onStorageReady()
                recordPermission("", 2305, false)
            } else {
                view?.onStorageDenied()
                recordPermission("", 2305, false)
            }
        }
    }

    /**
     * If phone state is granted, the next step is the location request, or initAfterPermissions
     * directly when location was asked for recently.
     */
    fun requestPhoneStatePermission() {
        if (PermissionUtils.hasPermissions(view, arrayOf("android.permission.READ_PHONE_STATE"))) {
            // 距上次请求定位权限超过4天才再次请求
            when {
                // Elapsed days use integer division, so the request repeats only after five whole
                // days. Four days and 23 hours gives 4, which is not above 4, while five days
                // gives 5. A lastLaunchTime of 0 means no request is on record.
                lastLaunchTime == 0L -> requestLocationPermission()
                (System.currentTimeMillis() - lastLaunchTime) / (24 * 60 * 60 * 1000) > 4 -> requestLocationPermission()
                else -> initAfterPermissions()
            }
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.READ_PHONE_STATE"), 2306) }
        }
    }

    /**
     * Mirrors onStoragePermissionResult. A grant continues to location or initAfterPermissions
     * with the same day rule, and a denial or an empty result calls onPhoneStateReady or
     * onPhoneStateDenied.
     */
    fun onPhoneStateResult(grantResults: IntArray?) {
        if (grantResults?.isNotEmpty() == true) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                when {
                    lastLaunchTime == 0L -> requestLocationPermission()
                    (System.currentTimeMillis() - lastLaunchTime) / (24 * 60 * 60 * 1000) > 4 -> requestLocationPermission()
                    else -> initAfterPermissions()
                }
                recordPermission("", 2306, true)
            } else {
                val permission = PermissionUtils.hasPermissions(view, arrayOf("android.permission.READ_PHONE_STATE"))
                if (permission) {
                    view?.onPhoneStateReady()
                    recordPermission("", 2306, false)
                } else {
                    view?.onPhoneStateDenied()
                    recordPermission("", 2306, false)
                }
            }
        } else {
            if (PermissionUtils.hasPermissions(view, arrayOf("android.permission.READ_PHONE_STATE"))) {
                view?.onPhoneStateReady()
                recordPermission("", 2306, false)
            } else {
                view?.onPhoneStateDenied()
                recordPermission("", 2306, false)
            }
        }
    }

    /**
     * The timestamp is saved before the check, so even an already-granted permission resets the
     * interval that the phone-state step measures after the next resumeLaunch.
     */
    fun requestLocationPermission() {
        PreferenceUtils.instance.putPrefLong(LarkApp.getInstance(), "current_time", System.currentTimeMillis())
        if (PermissionUtils.hasPermissions(view, arrayOf("android.permission.ACCESS_FINE_LOCATION"))) {
            initAfterPermissions()
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.ACCESS_FINE_LOCATION"), 2308) }
        }
    }

    /**
     * Every outcome goes on to initAfterPermissions through onPermissionRefused(2308), except a
     * denial that leaves the permission missing. That case shows the rationale with code 2308,
     * which is the code that onPermissionGranted and onPermissionRefused accept.
     */
    fun onLocationResult(grantResults: IntArray?) {
        if (grantResults?.isNotEmpty() == true) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionRefused(2308)
            } else {
                val permission = PermissionUtils.hasPermissions(view, arrayOf("android.permission.ACCESS_FINE_LOCATION"))
                if (!permission) {
                    //用户拒绝了定位权限
                    showPermissionRationale(
                        view,
                        2308,
                        R.string.title_location_permission,
                        R.string.text_location_permission_why
                    )
                } else {
                    onPermissionRefused(2308)
                }
            }
        } else {
            onPermissionRefused(2308)
        }
    }

    /**
     * Builds a semicolon-separated header string of device and network facts, such as
     * "...;geo=lat,lon;isp=...". geo is added only when a latitude is cached, and isp comes last
     * with no trailing semicolon.
     */
    fun requestLogin(ad: ADs.AD?) {
        val headers = StringBuilder()
        headers.append("platform=1;")
        headers.append("appVersion=300110;")
        headers.append("osVersion=${Build.VERSION.SDK_INT};")
        headers.append("deviceId=${LarkApp.getInstance().deviceId};")
        headers.append("deviceType=${Build.MODEL},${Build.VERSION.SDK_INT};")
        headers.append("approach=${ChannelUtil.getNetworkType(view)};")

        val lat = PreferenceUtils.instance.getPrefString(view, "geo_lat", "")
        val lon = PreferenceUtils.instance.getPrefString(view, "geo_lon", "")
        if (!TextUtils.isEmpty(lat)) {
            val l = String.format(Locale.getDefault(), "%s,%s", lat, lon)
            headers.append("geo=$l;")
        }
        headers.append("isp=${DeviceHelper.getIsp(view)}")
        // The token request goes first; its result is never read, because LoginRequestFunc uses it
        // only as the trigger for getOauthMe.
        val params = RequestParams.create()
        params.put("client_id", "YOUR_CLIENT_ID")
        ApiClient.service.requestOauthToken(params.toRequestBody())
                .flatMap(LoginRequestFunc(headers))
                .flatMap(object : Function<PWUserModel, Observable<PWUserModel>> {
                    // Runs after getOauthMe succeeds and before the subscriber sees the user. It
                    // stores the password flag per user, switches the session, starts a user-info
                    // refresh on its own subscription with the outcome ignored, and continues with
                    // whatever LoginState.publish emits.
                    override fun apply(userModel: PWUserModel): Observable<PWUserModel> {
                        PreferenceUtils.instance.putUserPrefBoolean(LarkApp.getInstance(), userModel.userId, "isSetedPWD", userModel.isSetedPwd)
                        UserSession.switchUser(userModel.userId)
                        disposables.add(UserInfoRepository.refreshUser(userModel.userId, 1)
                                .subscribe(IgnoreBooleanConsumer, PrintErrorConsumer))
                        return LoginState.publish(userModel)
                    }
                })
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<PWUserModel>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    // Any code other than 40101 shows the message but still opens the main screen
                    // through openMainWithAd with the same ad.
                    override fun onError(error: PwError) {
                        when (error.code) {
                            // 40101: the stored session is no longer valid, so it is dropped and the user signs in again.
                            40101 -> { UserSession.switchUser(0); gotoMainOrWelcome(ad) }
                            else -> {
                                view?.showMessage("登录信息已失效，请重新登录")
                                openMainWithAd(ad)
                            }
                        }
                    }


                    override fun onNext(model: PWUserModel) {
                        when {
                            // The required phone binding comes first; the launch screen closes as on the other paths.
                            model.isNeedMobile -> {
                                val intent = Intent(view, GetCaptchaActivity::class.java)
                                intent.putExtra("what_intent", 8)
                                intent.putExtra("intentIsFresh", 0)
                                view?.startActivity(intent)
                                view?.finish()
                            }
                            else -> {
                                openMainWithAd(ad)
                            }
                        }
                    }
                })
    }

    /**
     * Loads the game settings, then lets AdRouter open a destination built from the launch intent
     * and the chosen ad. It finishes the launch activity so that Back does not return to it.
     */
    private fun openMainWithAd(ad: ADs.AD?) {

        GamesSettingsLoader.instance.loadGamesSettings()
        val router = AdRouter
        router.setIntent(AdRouter.parseIntent(view?.intent))
        router.setAd(ad)
        router.open(view, false)
        view?.finish()
    }

    /**
     * Ignores the token model it receives; each call sends the builder's current text to
     * getOauthMe with 0.
     */
    private class LoginRequestFunc(private val builder: StringBuilder) : Function<me.zennerel.core.model.user.PWTokenModel, Observable<PWUserModel>> {

        override fun apply(json: me.zennerel.core.model.user.PWTokenModel): Observable<PWUserModel> {
            return ApiClient.service.getOauthMe(builder.toString(), 0)
        }
    }

    /**
     * Logged-in users go through requestLogin. Everyone else goes to WelcomeActivity, with the ad
     * attached as an extra only when one is given.
     */
    fun gotoMainOrWelcome(ad: ADs.AD?) {
        if (LoginState.isLoggedIn()) {
            requestLogin(ad)
        } else { //open toLogin
            val intent = Intent(view, WelcomeActivity::class.java)
            if (ad != null) intent.putExtra("ad", ad)
            view?.startActivity(intent)
            view?.finish()
        }
    }

    /**
     * Sends a "requestPermission" analytics event with the tag, request code and grant flag. Every
     * call here passes an empty tag, and only a direct grant passes true.
     */
    private fun recordPermission(tag: String, requestCode: Int, granted: Boolean) {
        val properties = JSONObject().put("tag", tag).put("request_code", requestCode).put("is_granted", granted)
        SensorsDataAPI.sharedInstance(AppContext.get()).track("requestPermission", properties)
    }

    /**
     * Together with PrintErrorConsumer, these are the handlers for the user-info refresh in
     * requestLogin: success is ignored and errors only print a stack trace.
     */
    private object IgnoreBooleanConsumer : Consumer<Boolean> {
        override fun accept(isSuccess: Boolean) {

        }
    }

    private object PrintErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }
}
