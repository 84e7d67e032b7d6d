package app.redtheme.data

import app.json.rx.RxBus
import app.main.core.AppContext
import app.main.core.UserSession
import app.util.PreferenceUtils
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.event.UserProfileUpdateEvent

/**
 * The signed-in user's local data: the user model (as JSON in that user's preferences), the call
 * price and background, the wallet balance, and the current voice-feed id.
 */
object EventHub {
    private val gson = Gson()
    private val feedId = BehaviorSubject.create<String>()

    /** The saved model of the current user; a PwError when none is saved. */
    @JvmStatic fun getUserModel(): Observable<PWUserModel> = Observable.fromCallable {
        val json = PreferenceUtils.getUserPrefString(AppContext.get(), UserSession.userId, "userModel", "")
        if (json.isEmpty()) throw PwError(-1, "no user") else gson.fromJson(json, PWUserModel::class.java)
    }.subscribeOn(Schedulers.io())

    /** Saves on the subscribing thread, so saves land in the order asked: the launch's before its refresh's. */
    @JvmStatic fun saveUserModel(user: PWUserModel): Observable<Boolean> = Observable.fromCallable {
        PreferenceUtils.putUserPrefString(AppContext.get(), user.userId, "userModel", gson.toJson(user))
        true
    }

    @JvmStatic fun observeFeedId(): Observable<String> = feedId

    object LoginState {
        private val balance = BehaviorSubject.create<Int>()

        @JvmStatic fun isLoggedIn() = UserSession.userId != 0 && UserSession.accessToken.isNotEmpty()

        /** Saves the user and tells the screens that show it. */
        @JvmStatic fun publish(user: PWUserModel): Observable<PWUserModel> = saveUserModel(user).map {
            RxBus.get().post(UserProfileUpdateEvent())
            user
        }

        @JvmStatic fun loginSuccess(user: PWUserModel): Observable<Boolean> = publish(user).map { true }

        @JvmStatic fun saveCallPrice(price: Int): Observable<Boolean> =
                getUserModel().flatMap { it.callPrice = price; saveUserModel(it) }

        @JvmStatic fun saveCallBackground(path: String): Observable<Boolean> = Observable.fromCallable {
            PreferenceUtils.putUserPrefString(AppContext.get(), UserSession.userId, "callBackground", path)
            true
        }

        /** The stored balance first, then every saved one. */
        @JvmStatic fun observeBalance(): Observable<Int> {
            if (!balance.hasValue()) balance.onNext(PreferenceUtils.getUserPrefInt(AppContext.get(), UserSession.userId, "balance", 0))
            return balance
        }

        @JvmStatic fun saveBalance(value: Int): Observable<Boolean> = Observable.fromCallable {
            PreferenceUtils.putUserPrefInt(AppContext.get(), UserSession.userId, "balance", value)
            if (balance.value != value) balance.onNext(value)
            true
        }
    }
}
