package me.zennerel.live.presenter

import android.content.Intent
import app.base.BasePresenter
import app.common.type.RelationType
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.SpamActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveGuestDetail
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveUserInfoDialogFragment
import me.zennerel.user.userinfo.activity.UserInfoActivity

/**
 * A guest's card in the room: the guest's profile and levels, following, the profile page and a
 * report, and what the viewer may do by role (the owner: mic link, manager; the owner and
 * managers: ban from chat, keep out of the room).
 */
class LiveUserInfoPresenter(fragment: LiveUserInfoDialogFragment) : BasePresenter<LiveUserInfoDialogFragment>(fragment) {
    private val args = fragment.arguments
    private val liveId = args?.getString("liveId") ?: ""
    private val ownerId = args?.getInt("ownerId") ?: 0
    private val guestId = args?.getInt("guestId") ?: 0
    private val selfId = args?.getInt("selfId") ?: 0
    private var detail: LiveGuestDetail? = null
    private val room get() = (view?.activity as? LiveActivity)?.presenter
    var voicePromotionScore = 0L
        private set
    var kryptonPromotionScore = 0L
        private set

    fun liveId() = liveId

    fun currentGuest() = detail

    fun isFetchSuccess() = detail != null

    fun prefetchUserInfo() {
        ApiClient.getLiveApi().getLiveGuestDetail(liveId, guestId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveGuestDetail>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveGuestDetail) {
                        detail = t
                        bind(t)
                    }

                    override fun onError(error: PwError) {
                        view?.showToast(error.msg)
                        view?.dismissDialog()
                    }
                })
    }

    private fun bind(d: LiveGuestDetail) {
        val v = view ?: return
        v.setUserName(d.name)
        v.setUserSlogan(d.slogan)
        v.loadAvatar(d.avatar)
        v.setGenderIcon(d.gender)
        voicePromotionScore = Math.max(0L, (d.voice?.nextScore ?: 0L) - (d.voice?.score ?: 0L))
        kryptonPromotionScore = Math.max(0L, (d.krypton?.nextScore ?: 0L) - (d.krypton?.score ?: 0L))
        if (d.krypton != null) v.showKryptonGold(d.krypton.level, "") else v.hideKryptonGold()
        if (d.voice != null && d.userId == ownerId) v.showLiveDegree(d.voice.level, "") else v.hideLiveDegree()
        val isSelf = d.userId == selfId
        if (isSelf || isFollowing(d.relation)) v.hideUserFavAction() else v.showUserFavAction()
        v.showUserHomePageAction()
        if (isSelf) v.hideReportAction()
        val viewerIsOwner = selfId == ownerId
        val canManage = !isSelf && d.userId != ownerId && (viewerIsOwner || room?.isManager() == true)
        if (canManage) {
            v.enableGagAction()
            refreshGag(d)
            v.setKickingPeopleButton("踢出", true)
        } else {
            v.hideGagAction()
            v.hideKickingPeople()
        }
        if (canManage && viewerIsOwner) {
            v.setUserManagerText(if (d.isManager) "取消管理" else "设为管理")
            v.setUserLineText(if (d.isLink) "断开连麦" else "连麦")
        } else {
            v.hideUserManager()
            v.hideUserLineAction()
        }
        if (!v.isAnyActionVisible()) v.hideSpace()
    }

    private fun refreshGag(d: LiveGuestDetail) {
        view?.requireView()?.findViewById<android.widget.TextView>(me.zennerel.lark.R.id.user_gag_action)?.text = if (d.isMute) "解除禁言" else "禁言"
    }

    private fun isFollowing(relation: Int) = relation == RelationType.TYPE_FAVORITE.value || relation == RelationType.TYPE_FRIEND.value

    fun openUserReportPanel() {
        val activity = view?.activity ?: return
        activity.startActivity(Intent(activity, SpamActivity::class.java).putExtra("userId", guestId))
        view?.dismissDialog()
    }

    fun openUserDetail() {
        val activity = view?.activity ?: return
        activity.startActivity(Intent(activity, UserInfoActivity::class.java).putExtra("tuid", guestId))
        view?.dismissDialog()
    }

    fun toggleFavAction() {
        ApiClient.getLiveApi().followUser(guestId, RequestParams.create().put("source", "live").toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LikeUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LikeUserModel) {
                        detail?.relation = t.relationship
                        view?.hideUserFavAction()
                        if (guestId == ownerId) (view?.activity as? LiveActivity)?.hideLikeOwner()
                    }
                })
    }

    /** The owner links the guest to a mic seat, or ends the link. */
    fun toggleInteractiveAction() {
        val d = detail ?: return
        val room = room ?: return
        if (d.isLink) room.unlink(guestId) { view?.dismissDialog() }
        else room.inviteLink(guestId) {
            view?.showToast("已发出连麦邀请")
            view?.dismissDialog()
        }
    }

    fun toggleGagAction() {
        val d = detail ?: return
        val call = if (d.isMute) ApiClient.getLiveApi().unbanLiveGuest(liveId, guestId, HashMap())
        else ApiClient.getLiveApi().banLiveGuest(liveId, guestId, RequestParams.create().put("ban", true).toRequestBody())
        call.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JsonObject) {
                d.isMute = !d.isMute
                refreshGag(d)
            }
        })
    }

    fun toggleUserManagerAction() {
        val d = detail ?: return
        val call = if (d.isManager) ApiClient.getLiveApi().removeLiveManager(liveId, guestId, HashMap())
        else ApiClient.getLiveApi().setLiveManager(liveId, guestId, RequestParams.create().put("manager", true).toRequestBody())
        call.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JsonObject) {
                d.isManager = !d.isManager
                view?.setUserManagerText(if (d.isManager) "取消管理" else "设为管理")
            }
        })
    }

    fun liveLevel() = detail?.voice?.level ?: 0

    fun liveDegree() = detail?.voice?.score ?: 0L

    fun kryptonLevel() = detail?.krypton?.level ?: 0

    fun kryptonDegree() = detail?.krypton?.score ?: 0L

    private fun progress(d: LiveGuestDetail.Degree?): Float {
        if (d == null || d.nextScore <= d.levelScore) return 0f
        return ((d.score - d.levelScore).toFloat() / (d.nextScore - d.levelScore)).coerceIn(0f, 1f)
    }

    fun liveProgress() = progress(detail?.voice)

    fun kryptonProgress() = progress(detail?.krypton)

    fun liveProgressPercent() = (liveProgress() * 100).toInt()

    fun kryptonProgressPercent() = (kryptonProgress() * 100).toInt()
}
