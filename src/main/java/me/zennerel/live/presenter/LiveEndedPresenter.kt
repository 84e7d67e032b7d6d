package me.zennerel.live.presenter

import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.core.model.userInfo.RelationshipModel
import me.zennerel.live.activity.LiveEndedActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity

/** The screen after a live ended: its owner, liking the owner (then a greeting) or the owner's page. */
class LiveEndedPresenter(activity: LiveEndedActivity) : BasePresenter<LiveEndedActivity>(activity) {
    private val liveInfo: LiveInfo = activity.intent.getParcelableExtra("liveInfo") ?: LiveInfo()
    private val ownerId get() = liveInfo.owner?.userId ?: 0

    fun loadData() {
        val activity = view ?: return
        val owner = liveInfo.owner
        activity.bindAvatar(owner?.avatar, ownerId, owner?.name)
        activity.setupView(null)
        if (ownerId == 0) return
        ApiClient.getLiveApi().getRelationship(ownerId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<RelationshipModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: RelationshipModel) {
                        view?.updateLikeButton(ownerId, t.relationship)
                    }
                })
    }

    fun toggleLike() {
        ApiClient.getLiveApi().followUser(ownerId, RequestParams.create().put("source", "live_ended").toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LikeUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LikeUserModel) {
                        view?.showHomepageButton(ownerId)
                        view?.showCallDialog(liveInfo.owner?.name, liveInfo.owner?.avatar)
                    }
                })
    }

    fun openHomepage(userId: Int) {
        view?.let { it.startActivity(Intent(it, UserInfoActivity::class.java).putExtra("tuid", userId)) }
    }

    /** The greeting goes to the owner as a chat message. */
    fun sendGreeting(name: String, avatar: String?, userId: Int, content: String?) {
        if (content.isNullOrBlank()) return
        val msg = TIMMessage()
        msg.addElement(TIMTextElem().apply { text = content })
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, ownerId.toString()).sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) { view?.showToast("发送失败") }
            override fun onSuccess(t: TIMMessage?) { view?.showToast("已打招呼") }
        })
    }
}
