package app.module.user.info.mvp

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.common.type.RelationType
import app.json.rx.JsonRx
import app.main.core.UserSession
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.common.activity.SpamActivity
import me.zennerel.im.activity.ChatActivity
import me.zennerel.core.model.ImageModel
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.user.UserLiveInfo
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.core.model.userInfo.RelationshipModel
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONObject
import user.userinfo.page.MomentsAdapter

/** A profile ("tuid", else the signed-in user's own): the user, the relation to them, likes, the live badge. */
class UserInfoPresenter(activity: UserInfoActivity) : BasePresenter<UserInfoActivity>(activity) {
    private val userId = activity.intent.getIntExtra("tuid", UserSession.userId)
    val isSelf get() = userId == UserSession.userId
    private var profile: PWUserModel? = null
    private var relation = RelationshipModel()

    fun isLikeHidden() = relation.isBlocked

    fun canShowMenu() = profile != null

    override fun initialize() {
        val act = view ?: return
        act.setupMomentsPager(MomentsAdapter(act.supportFragmentManager, userId, isSelf), 1)
        act.updateRelationVisibility()
        // After the first layout, when the pager holds its pages, so the data page gets the profile.
        act.window.decorView.post { loadProfile() }
        if (isSelf) act.showOwnProfileState() else loadRelation()
    }

    private fun loadProfile() {
        ApiClient.getInstance().getUser(userId, 1).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<PWUserModel>() {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) { addDisposable(d) }
                    override fun onSuccess(t: PWUserModel) = showProfile(t)
                    override fun onError(error: me.zennerel.core.model.PwError) { view?.showEmptyTab() }
                })
    }

    private fun showProfile(p: PWUserModel) {
        val act = view ?: return
        profile = p
        act.setTitleText(p.name)
        act.setUserName(p.name)
        val avatars = ArrayList((listOf(p.avatar) + p.photos.map { it.name }).filter { !it.isNullOrEmpty() }.map { ImageModel().apply { url = it } })
        act.setupAvatarDrawer(avatars, p.gender)
        act.setLikeCount(p.likes)
        if (isSelf) {
            act.showLikeAddCount(p.newLikes)
            act.scheduleLikeAnimations(p.newLikes)
        } else if (p.callPrice > 0) act.setPrice("Call", p.callPrice)
        if (!p.liveId.isNullOrEmpty()) act.updateLiveInfo(UserLiveInfo().apply { liveId = p.liveId; state = 0 })
        act.showTabContent()
        act.setProfile(p)
        act.invalidateOptionsMenu()
    }

    private fun loadRelation() {
        ApiClient.getInstance().getRelationship(userId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RelationshipModel>() {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) { addDisposable(d) }
                    override fun onSuccess(t: RelationshipModel) {
                        relation = t
                        showRelation()
                    }
                })
    }

    private fun showRelation() = when (relation.relationship) {
        RelationType.TYPE_FRIEND.value -> view?.showChatState()
        RelationType.TYPE_FAVORITE.value -> view?.showLikedRelation()
        else -> view?.showUnlikedState()
    }

    /** Like a stranger, unlike one already liked, or write to a friend. */
    fun onFavClick() {
        when (relation.relationship) {
            RelationType.TYPE_FRIEND.value -> view?.let { it.startActivity(Intent(it, ChatActivity::class.java).putExtra("userId", userId.toString()).putExtra("name", profile?.name).putExtra("avatar", profile?.avatar)) }
            RelationType.TYPE_FAVORITE.value -> ApiClient.getInstance().unfollowUser(userId).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(object : ApiObserver<RelationshipModel>() {
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) { addDisposable(d) }
                        override fun onSuccess(t: RelationshipModel) {
                            relation.relationship = t.relationship
                            returnRelation()
                            view?.resetLikeState()
                        }
                    })
            else -> ApiClient.getInstance().followUser(userId, RequestParams.create().put("source", "profile").toRequestBody())
                    .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<LikeUserModel>() {
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) { addDisposable(d) }
                        override fun onSuccess(t: LikeUserModel) {
                            relation.relationship = t.relationship
                            returnRelation()
                            if (t.relationship == RelationType.TYPE_FRIEND.value) view?.showChatState()
                            else {
                                view?.showLikedState()
                                view?.showCallGreetingDialog(profile?.name, profile?.avatar)
                            }
                        }
                    })
        }
    }

    /** The relation as it now stands goes back to a screen that opened this one for a result (discovery's greeting). */
    private fun returnRelation() = view?.setResult(Activity.RESULT_OK, Intent().putExtra("relation", relation.relationship))

    /** The greeting written in the dialog (its last value) goes to this user as a chat message. */
    fun sendGreeting(name: String, avatar: String?, price: Int, content: String?) {
        if (content.isNullOrBlank()) return
        val msg = TIMMessage()
        msg.addElement(TIMTextElem().apply { text = content })
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId.toString()).sendMessage(msg, null)
    }

    fun onLikeClick() {
        ApiClient.getInstance().likeUser(userId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) { addDisposable(d) }
                    override fun onSuccess(t: JSONObject) {
                        view?.setLikeCount(t.optInt("likes"), true)
                    }
                })
    }

    fun onLivingClick(liveId: String?) {
        val act = view ?: return
        if (liveId.isNullOrEmpty()) return
        LiveRoomManager.setLiveInfo(LiveInfo().apply { this.liveId = liveId; name = profile?.name })
        LiveRoomManager.setSource("profile")
        LiveRoomManager.start(act)
    }

    fun setAvatarData(list: List<ImageModel>, position: Int) {
        val act = view ?: return
        act.startActivity(Intent(act, ImagePagerActivity::class.java)
                .putStringArrayListExtra("urls", ArrayList(list.map { act.formatText(it.url, act) })).putExtra("position", position))
    }

    fun onSpamClick() {
        view?.let { it.startActivity(Intent(it, SpamActivity::class.java).putExtra("userId", userId)) }
    }

    fun editProfile() {
        view?.let { it.startActivityForResult(Intent(it, UpdateProfileActivity::class.java), EDIT_PROFILE) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == EDIT_PROFILE) loadProfile()
    }

    /** The profile's own likes have been seen. */
    fun onFinish() {
        if (isSelf && (profile?.newLikes ?: 0) > 0) ApiClient.getInstance().getUserLikes(userId, mapOf("start" to 0, "limit" to 1))
                .subscribe({}, {})
    }

    fun onDestroy() = destroy()

    companion object {
        const val EDIT_PROFILE = 4101
    }
}
