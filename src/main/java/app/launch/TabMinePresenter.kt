package app.launch

import android.Manifest
import android.content.Intent
import android.net.Uri
import app.block.SideBarAdapter
import app.base.BasePresenter
import app.network.NetworkUtils as NetworkManager
import app.main.core.UserSession as AccountCenter
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.network.api.ApiClient
import app.network.api.ApiUrls
import app.network.observer.ApiObserver
import app.util.PermissionUtils
import app.util.PreferenceUtils
import app.util.TimeUtils
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.Locale
import me.zennerel.call.activity.CallHistoryActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.event.FeedbackEvent
import me.zennerel.core.event.FeedbackReadEvent
import me.zennerel.core.event.user.UserLikeNumEvent
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.userInfo.MainLabel
import me.zennerel.core.model.userInfo.RelationCountModel
import me.zennerel.lark.R
import me.zennerel.lark.main.activity.MainActivity
import me.zennerel.lark.main.fragment.TabMineFragment
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.user.event.RefreshUserLabels
import me.zennerel.user.event.UserProfileUpdateEvent
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.RelationshipListActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Presenter of the mine tab.
 */
class TabMinePresenter(fragment: TabMineFragment) : BasePresenter<TabMineFragment>(fragment) {

    private var hasUnread = false
    private var hasFeedbackUnread = false
    private var hasRelationNew = false
    private var compactMode = false
    private var user: PWUserModel? = null


    fun openRelationshipList(tabIndex: Int) {
        val intent = Intent(view?.activity, RelationshipListActivity::class.java)
        intent.putExtra("tabIndex", tabIndex)
        view?.activity?.startActivityForResult(intent, 4097)
    }

    fun loadUserInfo() {
        loadCurrentUser { user ->
            this.user = user
            view?.loadAvatar(user.avatar)
            view?.setDrawerName(user.name)
            view?.setDrawerPwid(String.format(Locale.getDefault(), view?.getString(R.string.common_user_id) ?: "", user.userId))
        }
    }

    fun loadRelationCount() {
        if (!NetworkManager.isNetworkAvailable(view?.context)) {
            view?.showToast(R.string.common_no_internet)
            return
        }

        ApiClient.AdApi.getService().getRelationCount()
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RelationCountModel>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(model: RelationCountModel) {
                        view?.updateRelationCounts(model)
                    }
                })
    }

    fun loadLabels() {
        val param = HashMap<String, Int>()
        param.put("kind", 1)
        ApiClient.AdApi.getService().getUserLabels(AccountCenter.userId, param)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<MainLabel>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(mainLabel: MainLabel) {
                        if (!mainLabel.labels.isNullOrEmpty()) {
                            val builder = StringBuffer()
                            for (label in mainLabel.labels) {
                                builder.append(label.name).append(",")
                            }
                            if (builder.isNotEmpty()) {
                                view?.setSelfLabels(builder.substring(0, builder.lastIndex))
                            } else {
                                view?.setDefaultSelfLabels()
                            }
                        } else {
                            view?.setDefaultSelfLabels()
                        }
                    }
                })
    }

    fun loadUserAndBadge() {
        loadCurrentUser { user ->
            this.user = user
            view?.loadAvatar(user.avatar)
            view?.setDrawerName(user.name)
            view?.setDrawerPwid(String.format(Locale.getDefault(), view?.getString(R.string.common_user_id) ?: "", user.userId))
            val targetVersion = PreferenceUtils.instance.getPrefInt(view?.context, "targetVersion", 0)
            val showBadgeVersion = PreferenceUtils.instance.getPrefInt(view?.context, "showBadgeVersion", 0)
            hasFeedbackUnread = showBadgeVersion < targetVersion
            updateTabState()
        }
    }

    fun getUserId(): Int {
        return user?.userId ?: 0
    }

    fun refreshAll() {
        loadRelationCount()
        loadUserAndBadge()
        loadLabels()
    }

    fun fetchFeedbackUnread() {
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onError(code: Int, info: String) {
                timber.log.Timber.e("get feedback unread error : %d", code)
            }

            override fun onSuccess(count: Int) {
                if (count > 0) {
                    hasRelationNew = true
                    view ?: return
                    disposables.add(Single.just(true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Boolean> {
                                updateTabState()
                            }, Consumer { throwable -> })
                    )
                }
            }
        })
    }

    fun updateTabState() {
        if (compactMode) {
            view?.showAvatarUnread()
        } else {
            view?.hideAvatarUnread()
        }
        hasUnread = hasFeedbackUnread || hasRelationNew
        view?.setSettingTipsVisible(hasUnread)
        val activity = view?.activity as? MainActivity
        if (hasUnread || compactMode) activity?.showMineUnreadDot() else activity?.hideMineUnreadDot()
    }

    fun openPicker() {
        SideBarAdapter(view!!.context!!, ArrayList()) { url ->
            openUrl(url)
        }
        loadUserAndBadge()
        registerEvents()
        loadLabels()
    }

    fun registerEvents() {
        disposables.add(RxBus.get().toObservable(UserProfileUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UserProfileUpdateEvent> {
                    loadUserInfo()
                }, Consumer { })
        )
        disposables.add(RxBus.get().toObservable(FeedbackReadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<FeedbackReadEvent> {
                    hasRelationNew = false
                    updateTabState()
                }, Consumer { })
        )
        disposables.add(RxBus.get().toObservable(FeedbackEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<FeedbackEvent> {
                    fetchFeedbackUnread()
                }, Consumer {})
        )
        disposables.add(RxBus.get().toObservable(RelationCountModel::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RelationCountModel> { relationCountModel ->
                    showRelationCount(relationCountModel)
                }, Consumer { })
        )
        disposables.add(RxBus.get().toObservable(RefreshUserLabels::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RefreshUserLabels> { refreshUserLabels ->
                    if (refreshUserLabels.labels.length > 0) {
                        view?.setSelfLabels(refreshUserLabels.labels)
                    } else {
                        view?.setDefaultSelfLabels()
                    }
                }, Consumer {})
        )
        disposables.add(RxBus.get().toObservable(UserLikeNumEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<UserLikeNumEvent> { event ->
                    compactMode = event.isIncr
                    updateTabState()
                }, Consumer {})
        )
    }

    fun openCallHistory() {
        view?.startActivity(Intent(view?.context, CallHistoryActivity::class.java))
    }

    fun createEditLabelsIntent(): Intent {
        val intent = Intent(view?.context, EditLabelsActivity::class.java)
        intent.putExtra("editLabelType", 1)
        return intent
    }

    fun openFeedback() {
        val activity = view?.activity ?: return
        if (!PermissionUtils.hasPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2310)
            return
        }
        val userId = AccountCenter.userId
        val extInfo = JSONObject()
        try {
            extInfo.put("userid", userId)
            extInfo.put("loginTime", TimeUtils.getCurrentTime())
            extInfo.put("visitPath", "")
        } catch (e: JSONException) {
        }
        FeedbackAPI.setAppExtInfo(extInfo)
        FeedbackAPI.openFeedbackActivity()
        RxBus.get().post(FeedbackReadEvent())
    }

    /** MainActivity hands on the camera result that openFeedback asked for. */
    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2310) openFeedback()
    }

    fun createProfileWebIntent(): Intent? {
        val intent = user?.let {
            Intent(view?.context, WebViewActivity::class.java).apply {
                putExtra("url", ApiUrls.WebUrls.getUserPageUrl() + user?.userId)
            }
        }
        return intent
    }

    fun createWebIntent(): Intent? {
        val intent = user?.let {
            Intent(view?.context, WebViewActivity::class.java).apply {
                putExtra("url", ApiUrls.WebUrls.getWebPageUrl())
            }
        }
        return intent
    }

    fun createSettingsIntent(): Intent {
        if (hasUnread) {
            hasUnread = false
            hasFeedbackUnread = false
            hasRelationNew = false
            updateTabState()
        }
        return Intent(view?.context, SettingActivity::class.java)
    }

    fun openUpdateProfile() {
        view?.startActivity(Intent(view?.context, UpdateProfileActivity::class.java))
    }

    fun createUserInfoIntent(): Intent? {
        var userInfoIntent: Intent? = null
        user ?: return userInfoIntent
        view?.activity?.let {
            userInfoIntent = Intent(it, UserInfoActivity::class.java)
            userInfoIntent?.apply {
                putExtra("tuid", user?.userId ?: 0)
            }
        }
        return userInfoIntent
    }

    fun createWalletIntent(): Intent {
        return Intent(view?.context, WalletActivity::class.java)
    }

    fun showRelationCount(model: RelationCountModel) {
        view?.updateRelationCounts(model)
    }

    fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        val parsed = Uri.parse(url)
        val params = parsed.queryParameterNames.size
        if (params == 0 && url == "") {
        }
        val intent = Intent(view?.context, WebViewActivity::class.java)
        intent.putExtra("url", url)
        view?.startActivity(intent)
    }

}
