package app.im.chatroom.create

import android.content.Intent
import app.base.BasePresenter
import app.im.chatroom.MemberType
import app.im.chatroom.message.ChatMessageSender
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import im.chat.adapter.MemberListAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.event.im.GroupEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.core.model.im.ChatRoomMemberList
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.im.activity.ChatRoomMemberListActivity
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.json.JSONObject

/** The members of the room of the extra "roomModel", searched by name; its admin may remove members. */
class ChatRoomMemberListPresenter(activity: ChatRoomMemberListActivity) : BasePresenter<ChatRoomMemberListActivity>(activity) {
    private val room: ChatRoomInfo = activity.intent.getParcelableExtra("roomModel") ?: ChatRoomInfo()
    private val adapter = MemberListAdapter(activity, this)
    private val members = ArrayList<ChatRoomMember>()
    private var me: PWUserModel? = null
    var editing = false
        private set

    fun initView() {
        view?.setupRecyclerView(adapter)
        view?.setMenuVisible(room.memberType == MemberType.ADMIN.value)
        view?.invalidateOptionsMenu()
        loadCurrentUser { me = it }
        ApiClient.service().getChatRoomMembers(room.roomId ?: "").compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<ChatRoomMemberList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: ChatRoomMemberList) {
                        members.clear()
                        members.addAll(t.members)
                        show(members)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    private fun show(list: List<ChatRoomMember>) {
        adapter.setData(list)
        view?.setMemberCount("${members.size}人")
        view?.showMemberCount()
    }

    fun searchMembers(key: String) {
        if (key.isBlank()) return show(members)
        adapter.setData(members.filter { it.name?.contains(key.trim(), true) == true })
        view?.hideMemberCount()
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
        adapter.notifyDataSetChanged()
    }

    /** Only the admin may remove, and not themself. */
    fun canKick(member: ChatRoomMember) = editing && room.memberType == MemberType.ADMIN.value && member.memberType != MemberType.ADMIN.value

    fun onMemberClick(member: ChatRoomMember, position: Int) {
        if (canKick(member)) view?.showKickDialog(member, position)
        else view?.startActivity(Intent(view, UserInfoActivity::class.java).putExtra("tuid", member.userId))
    }

    fun kickMember(member: ChatRoomMember) {
        val roomId = room.roomId ?: return
        ApiClient.service().removeChatRoomMember(roomId, member.userId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        members.remove(member)
                        adapter.items.remove(member)
                        adapter.notifyDataSetChanged()
                        room.memberTotal = members.size
                        view?.setMemberCount("${members.size}人")
                        RxBus.get().post(GroupEvent(106).apply { memberSize = members.size })
                        ChatMessageSender.GreetDissStore.sendGreeting(roomId, room.name, room.icon, me?.userId ?: 0,
                                "${member.name} 已被移出群组", 3, members.size)
                    }

                    override fun onError(error: PwError) {}
                })
    }

    fun onBack() {
        view?.finish()
    }

    fun onDestroy() = destroy()
}
