/*
 * Fills a user's profile page. setData pushes the fields of an already loaded PWUserModel into the
 * view and then requests more info for that same user. When the reply arrives, it shows the call
 * duration if the presenter's userId is the signed-in user, and the shared constellation
 * otherwise. The view's loading state is refreshed at subscribe, on error and on completion.
 * openWebView opens a web page for this user in WebViewActivity.
 */
package user.userinfo.page

import android.content.Intent
import android.text.TextUtils
import app.base.BasePresenter
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.api.ApiUrls.WebUrls
import app.main.core.network.observer.callback.ApiCallback
import app.json.rx.JsonRx as RxSchedulers
import app.util.TimeUtils
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.userinfo.fragment.DataInfoFragment

class DataInfoPresenter(fragment: DataInfoFragment, val userId: Int) : BasePresenter<DataInfoFragment>(fragment) {

    /**
     * 加载用户信息
     * 如果是自己则展示通话时长
     * 否则展示共同星座
     */
    fun loadUserInfo(id: Int) {
        ApiClient.getInstance().getUser(id, 3)
                .compose(RxSchedulers.schedulerSingleTransformer<me.zennerel.core.model.user.PWUserModel>())
                .subscribe(object : ApiCallback<me.zennerel.core.model.user.PWUserModel>() {
                    // The loading state is refreshed here and again on error or completion. onNext
                    // only picks which field to fill.
                    override fun onSubscribe(d: Disposable) {
                        view?.refreshLoadingState()
                        disposables.add(d)
                    }

                    override fun onNext(model: me.zennerel.core.model.user.PWUserModel) {
                        // isSelf checks the presenter's userId, not the id passed in, so both must
                        // refer to the same user.
                        if (isSelf()) {
                            view?.setCallDuration(TimeUtils.formatDuration(model.callDuration))
                        } else {
                            view?.setCoConstellation(model.coConstellation)
                        }
                    }

                    override fun onError(error: PwError) {
                        view?.refreshLoadingState()
                    }

                    override fun onComplete() {
                        view?.refreshLoadingState()
                    }
                })
    }

    fun isSelf() = userId == UserSession.userId

    fun openWebView() {
        view?.let {
            it.context?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                // userId is added straight after the base address with no separator.
                intent.putExtra("url", WebUrls.userInfoUrl() + userId)
                it.startActivity(intent)
            }
        }
    }

    fun setData(profileMode: PWUserModel) {
        view?.setName(profileMode.name)
        view?.setProfile(profileMode)
        view?.setUserId(profileMode.userId.toString())
        view?.setConstellation(profileMode.constellation)
        // City takes priority over province. If both are empty, setLocation is never called and
        // the view keeps whatever it had.
        if (!profileMode.city.isNullOrEmpty()) {
            view?.setLocation(profileMode.city)
        } else if (!profileMode.province.isNullOrEmpty()) {
            view?.setLocation(profileMode.province)
        }
        // Medals are set only for a non-empty list. Unlike motto and tags, nothing is hidden
        // otherwise.
        if (null != profileMode.medal && profileMode.medal!!.size > 0) {
            view?.setMedals(profileMode.medal!!)
        }
        if (TextUtils.isEmpty(profileMode.motto)) {
            view?.hideMotto()
        } else {
            view?.setMotto(profileMode.motto)
        }
        if (null != profileMode.tags && profileMode.tags!!.size > 0) {
            view?.setTags(profileMode.tags!!)
        } else {
            view?.hideTags()
        }
        // The network load is keyed by the model's userId, so the extra fields belong to the
        // profile just shown.
        loadUserInfo(profileMode.userId)
    }

}
