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

    /** Fetches userId's profile from the server and saves it; source is sent as the server's "source". */
    @JvmStatic fun refreshUser(userId: Int, source: Int): Observable<Boolean> =
            ApiClient.service.getUser(userId, source).flatMap { EventHub.saveUserModel(it) }

    /**
     * Keeps a signed-in account: its profile, and how it signs in (sns: a third-party account,
     * phoneLogin: by SMS code), which the account switcher reads back.
     */
    @JvmStatic @JvmOverloads
    fun login(user: PWUserModel, sns: Boolean = false, phoneLogin: Boolean = false): Observable<PWUserModel> =
            EventHub.saveUserModel(user).map {
                PreferenceUtils.putUserPrefBoolean(AppContext.get(), user.userId, "loginSns", sns)
                PreferenceUtils.putUserPrefBoolean(AppContext.get(), user.userId, "phoneCodeLogin", phoneLogin)
                user
            }

    /** Forgets a saved account; with serverHttp its sign-in is also ended on the server. */
    @JvmStatic @JvmOverloads
    fun deleteAccount(userId: Int, serverHttp: Boolean = false): Observable<Boolean> {
        val forget = Observable.fromCallable {
            AppContext.get().getSharedPreferences(app.main.core.AppConfig.userPrefPrefix() + userId, 0).edit().clear().apply()
            if (userId == UserSession.userId) UserSession.switchUser(0)
            true
        }
        if (!serverHttp) return forget
        return ApiClient.service.logout(RequestParams.create().put("userId", userId).toRequestBody()).flatMap { forget }
    }
}
