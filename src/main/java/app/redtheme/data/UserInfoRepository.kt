package app.redtheme.data

import app.main.core.AppContext
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.util.PreferenceUtils
import io.reactivex.Observable
import me.zennerel.core.model.user.PWUserModel

/** Signs accounts in locally and keeps their profiles up to date from the server. */
object UserInfoRepository {

    /**
     * Fetches userId's profile from the server and saves it; source is sent as the server's "source".
     * The public profile has no account details: those of the saved user (from the sign-in) stay.
     */
    @JvmStatic fun refreshUser(userId: Int, source: Int): Observable<Boolean> =
            ApiClient.service.getUser(userId, source).flatMap { fresh ->
                saved(userId)?.let {
                    fresh.mobile = it.mobile; fresh.snsType = it.snsType; fresh.state = it.state; fresh.isSetedPwd = it.isSetedPwd
                    fresh.isNeedMobile = it.isNeedMobile; fresh.phoneCode = it.phoneCode; fresh.loginAccount = it.loginAccount
                }
                EventHub.saveUserModel(fresh)
            }

    private fun saved(id: Int): PWUserModel? = PreferenceUtils.getUserPrefString(AppContext.get(), id, "userModel", "")
            .takeIf { it.isNotEmpty() }?.let { com.google.gson.Gson().fromJson(it, PWUserModel::class.java) }

    /**
     * Keeps a signed-in account: its profile, and how it signs in (sns: a third-party account,
     * phoneLogin: by SMS code), which the account switcher reads back.
     */
    @JvmStatic @JvmOverloads
    fun login(user: PWUserModel, sns: Boolean = false, phoneLogin: Boolean = false): Observable<PWUserModel> =
            EventHub.saveUserModel(user).map {
                val ids = accountIds()
                if (user.userId !in ids) PreferenceUtils.putPrefString(AppContext.get(), "accounts", (ids + user.userId).joinToString(","))
                PreferenceUtils.putUserPrefBoolean(AppContext.get(), user.userId, "loginSns", sns)
                PreferenceUtils.putUserPrefBoolean(AppContext.get(), user.userId, "phoneCodeLogin", phoneLogin)
                user
            }

    /** Forgets a saved account; with serverHttp its sign-in is also ended on the server, and it is forgotten even when that fails. */
    @JvmStatic @JvmOverloads
    fun deleteAccount(userId: Int, serverHttp: Boolean = false): Observable<Boolean> {
        val forget = Observable.fromCallable {
            AppContext.get().getSharedPreferences(app.main.core.AppConfig.userPrefPrefix() + userId, 0).edit().clear().apply()
            PreferenceUtils.putPrefString(AppContext.get(), "accounts", (accountIds() - userId).joinToString(","))
            if (userId == UserSession.userId) UserSession.switchUser(0)
            true
        }
        if (!serverHttp) return forget
        return ApiClient.service.logout(RequestParams.create().put("userId", userId).toRequestBody()).flatMap { forget }.onErrorResumeNext(forget)
    }

    private fun accountIds(): List<Int> =
            PreferenceUtils.getPrefString(AppContext.get(), "accounts", "").split(',').mapNotNull { it.toIntOrNull() }

    /**
     * The accounts signed in on this device, newest first: all of them, or only those that sign in
     * by a third party (sns), by SMS code (phoneLogin) or by password (neither).
     */
    @JvmStatic @JvmOverloads
    fun savedAccounts(sns: Boolean? = null, phoneLogin: Boolean = false): ArrayList<PWUserModel> {
        val ctx = AppContext.get()
        return accountIds().reversed().mapNotNull { id ->
            saved(id)?.takeIf { sns == null || (PreferenceUtils.getUserPrefBoolean(ctx, id, "loginSns", false) == sns &&
                            PreferenceUtils.getUserPrefBoolean(ctx, id, "phoneCodeLogin", false) == phoneLogin) }
        }.toCollection(ArrayList())
    }
}
