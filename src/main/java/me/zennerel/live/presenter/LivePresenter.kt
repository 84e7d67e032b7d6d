package me.zennerel.live.presenter

import android.app.Activity
import android.content.Intent
import app.core.stats.Analytics
import app.base.BasePresenter
import app.core.AppStateUtils
import app.core.live.LiveRole
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.main.core.AppConfig
import app.main.core.UserSession
import app.main.core.network.observer.callback.ApiCallback
import app.main.core.room.LiveRoomManager
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.res.drawable.LiveGiftConfig
import app.res.drawable.LiveGiftEvents
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import live.chat.adapter.GiftPagerAdapter
import live.chat.adapter.LiveGuestListAdapter
import live.chat.adapter.LiveMessageAdapter
import me.zennerel.common.activity.WalletActivity
import me.zennerel.core.event.ChargeEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.gift.GiftMaterial
import me.zennerel.core.model.gift.SendGiftResult
import me.zennerel.core.model.live.LiveGuest
import me.zennerel.core.model.live.LiveGuestList
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveRedEnvelope
import me.zennerel.core.model.live.LiveRedTheme
import me.zennerel.core.model.live.LiveRedThemeList
import me.zennerel.core.model.live.LiveUser
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveBillboardActivity
import me.zennerel.live.activity.LiveEndedActivity
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.activity.LiveSettingBackgroundActivity
import me.zennerel.live.activity.LiveStatisticActivity
import me.zennerel.live.adapter.LiveLinkGuestListAdapter
import me.zennerel.live.adapter.LiveRedEnvelopeAdapter
import me.zennerel.live.event.LiveTimeRedEnvelopeEvent
import me.zennerel.live.model.GiftParams
import me.zennerel.live.model.LiveAirBorne
import me.zennerel.live.model.LiveMessage
import me.zennerel.live.model.LiveRedEnvelopeRecord
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The live room: entering (the server's guest list, the room's IM group and its voice channel),
 * the chat and the room's events that come through the group (gifts, red envelopes, guests, mic
 * links, management), the owner's and guests' controls, and leaving.
 */
class LivePresenter(activity: LiveActivity) : BasePresenter<LiveActivity>(activity), TIMMessageListener {
    val liveInfo: LiveInfo = activity.intent.getParcelableExtra("liveInfo") ?: LiveInfo()
    val liveId: String = liveInfo.liveId ?: ""
    val ownerId = liveInfo.owner?.userId ?: 0
    val selfId = UserSession.userId
    val isOwner = ownerId != 0 && ownerId == selfId
    private var self = LiveUser().apply { userId = selfId }
    private val messages = ArrayList<LiveMessage>()
    private val guests = ArrayList<LiveGuest>()
    private val linkGuests = ArrayList<LiveGuest>()
    private val receivers = ArrayList<LiveGuest>()
    private val gson = Gson()
    private var chatAdapter: LiveMessageAdapter? = null
    private var guestAdapter: LiveGuestListAdapter? = null
    private var linkAdapter: LiveLinkGuestListAdapter? = null
    private var receiverAdapter: LiveRedEnvelopeAdapter? = null
    private var conversation: TIMConversation? = null
    private var engine: RtcEngine? = null
    private var guestOffset = 0
    private var linked = false
    private var muted = false
    private var allMicrophone = false
    private var gagged = false
    private var left = false
    private var balance = 0
    private var lastGift: JSONObject? = null
    private var lastRecord: LiveRedEnvelopeRecord? = null
    private var redWaitTime = 0
    private var timedEnvelope: LiveRedEnvelope? = null
    private val redThemes = HashMap<Int, LiveRedTheme>()
    private val timers = CompositeDisposable()
    var banWords = ArrayList<String>()

    fun onViewCreated() {
        val activity = view ?: return
        AppStateUtils.setCallInfo(if (isOwner) LiveRole.LIVE_OWNER else LiveRole.LIVE_GUEST)
        Analytics.from(activity).setId(liveId).setSource(activity.intent.getStringExtra("source"))
                .setPage(activity.intent.getStringExtra("tabName")).setPosition(activity.intent.getIntExtra("pos", -1)).submit()
        activity.setTitleText(liveInfo.topic ?: "")
        activity.setOwnerName(liveInfo.owner?.name)
        activity.loadOwnerAvatar(liveInfo.owner?.avatar)
        activity.setOwnerGender(liveInfo.owner?.gender)
        activity.setGuestNumber(liveInfo.guestNumber.toString())
        if (liveInfo.background.isNullOrEmpty()) activity.setBlurBackground(activity.formatText(liveInfo.owner?.avatar, activity))
        else activity.setLiveBackground(activity.formatText(liveInfo.background, activity))
        chatAdapter = LiveMessageAdapter(messages, activity, { showUserInfo(it) }, { onMessageClick(it) }, { showUserInfo(it) }, {})
        chatAdapter?.setUserIds(selfId, ownerId)
        activity.setupTableViewChat(chatAdapter)
        guestAdapter = LiveGuestListAdapter(guests, activity) { showUserInfo(it) }
        activity.setupGuestAvatarListView(guestAdapter)
        linkAdapter = LiveLinkGuestListAdapter(linkGuests, activity) { showUserInfo(it) }
        activity.setupLinkGuestAvatarListView(linkAdapter)
        receiverAdapter = LiveRedEnvelopeAdapter(receivers, activity) { setAllMicrophone(false) }
        activity.setReceiveGiftAvatarAdapter(receiverAdapter!!)
        activity.setupGiftsPager(GiftPagerAdapter(3, activity.supportFragmentManager, GiftParams().also {
            it.liveId = liveId
            it.receiverId = ownerId
        }))
        activity.setupAvatarLayout()
        activity.observeCoverClicks()
        if (isOwner) {
            activity.initOwnerControl()
            activity.hideLikeOwner()
            activity.hideUpperWheat()
            activity.startCountdown()
        } else {
            activity.initGuestControl()
            activity.showUpperWheat()
        }
        activity.addLocalMessage("欢迎来到${liveInfo.owner?.name ?: ""}的电台，请文明互动", false)
        LiveGiftEvents.subscribeEvents(disposables)
        addDisposable(RxBus.get().toObservable(ChargeEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateBalance(it.balance) })
        enterRoom()
        loadRedThemes()
        joinGroup()
        joinVoice()
    }

    private fun enterRoom() {
        ApiClient.getLiveApi().getLiveGuests(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveGuest>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveGuest) {
                        self = toUser(t)
                        gagged = t.isMute
                        refreshGuestList()
                        loadRedEnvelope()
                    }

                    override fun onError(error: PwError) {
                        if (error.code == 40301 || error.code == 40404) {
                            view?.showToast(error.msg)
                            quitRoom(false)
                        } else view?.showNetworkBroken()
                    }
                })
        ApiClient.getLiveApi().getLiveInfo(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveInfo) {
                        banWords = ArrayList(t.banWords ?: emptyList())
                        view?.setLiveScore(t.score)
                        view?.setGuestNumber(t.guestNumber.toString())
                        if (t.state == 1) view?.showVoiceLeaveNotice()
                        if (!isOwner && t.state == 2) openEnded()
                    }
                })
    }

    private fun toUser(g: LiveGuest) = LiveUser().apply {
        userId = g.userId; name = g.name; avatar = g.avatar; gender = g.gender; cpLevel = g.cpLevel
        isFresh = g.isFresh; isManager = g.isManager
    }

    // ---- IM group: the chat and the room's events ----

    private fun joinGroup() {
        val im = TIMManager.getInstance()
        val join = {
            conversation = im.getConversation(TIMConversationType.Group, liveId)
            im.addMessageListener(this)
        }
        if (im.loginUser == selfId.toString()) join()
        else im.login(selfId.toString(), UserSession.accessToken.ifEmpty { "live" }, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) { view?.showNetworkBroken() }
            override fun onSuccess() { if (!left) join() }
        })
    }

    override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
        list?.forEach { msg ->
            val conv = msg.conversation
            if (conv?.type != TIMConversationType.Group || conv.peer != liveId || msg.isSelf) return@forEach
            for (i in 0 until msg.elementCount) {
                val elem = msg.getElement(i) as? TIMCustomElem ?: continue
                try {
                    onRoomMessage(gson.fromJson(String(elem.data, Charsets.UTF_8), LiveMessage::class.java))
                } catch (e: Exception) {
                    timber.log.Timber.w(e, "bad room message")
                }
            }
        }
        return false
    }

    /** A message of the room's group, from another user or from the server. */
    fun onRoomMessage(m: LiveMessage) {
        val activity = view ?: return
        when (m.msgType) {
            40 -> m.combo?.let { combo ->
                activity.addGiftCombo(combo)
                if (combo.sender?.userId == selfId) updateBalance(m.count)
            }
            41 -> if (!isOwner) openEnded()
            42 -> if (m.targetId == selfId && !linked) activity.showLinkInviteDialog(2, m.user?.name)
            43 -> if (isOwner) addMessage("${m.user?.name ?: ""} 申请上麦，点击头像可连麦", 12, 0, false)
            44 -> {
                activity.setGuestNumber(m.count.toString())
                refreshGuestList()
            }
            45 -> activity.showAirborne(LiveAirBorne().also { it.user = m.user; it.content = m.content })
            46 -> m.broadcast?.let { activity.enqueueGiftBroadcast(it) }
            47 -> activity.showLikeHeart(m.user?.level?.voice?.level ?: 0, m.user?.avatar)
            48 -> m.redEnvelope?.let { onRedEnvelope(it) }
            49 -> activity.setLiveScore(m.score)
            903 -> {
                messages.add(m)
                notifyChat()
                if (m.targetId == selfId) {
                    activity.showKickDialog(m.content)
                    quitRoom(false)
                }
            }
            else -> {
                if (m.targetId == selfId) when (m.msgType) {
                    902 -> gagged = m.count == 1
                    904 -> self.isManager = m.count == 1
                    905 -> onLinkChanged(m.count == 1)
                }
                if (m.msgType == 905 || m.msgType == 904) refreshGuestList()
                messages.add(m)
                notifyChat()
            }
        }
    }

    private fun notifyChat() {
        chatAdapter?.notifyItemInserted(messages.size - 1)
        view?.scrollChatTo(getLastMessagePosition())
    }

    /** Sends a message to the room's group and shows it here once the group has it. */
    private fun send(m: LiveMessage, show: Boolean = true) {
        val conv = conversation ?: return view?.showToast("还未进入电台") ?: Unit
        m.user = self
        val msg = TIMMessage()
        msg.addElement(TIMCustomElem().apply { data = gson.toJson(m).toByteArray(Charsets.UTF_8) })
        conv.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) { view?.showToast("发送失败") }
            override fun onSuccess(t: TIMMessage?) {
                if (show) {
                    messages.add(m)
                    notifyChat()
                }
            }
        })
    }

    fun prepareLocalMessage() {
        chatAdapter?.animEnabled = true
    }

    fun addMessage(content: String, messageType: Int, extra: Int, self: Boolean) {
        messages.add(LiveMessage().also {
            it.msgType = if (messageType == 1) 12 else messageType
            it.content = content
            it.style = extra
            if (self) it.user = this.self
        })
        notifyChat()
    }

    fun getLastMessagePosition() = Math.max(0, messages.size - 1)

    fun sendChat(content: String) {
        val text = content.trim()
        if (text.isEmpty()) return
        if (gagged) return view?.showToast("你已被禁言") ?: Unit
        if (banWords.any { it.isNotEmpty() && text.contains(it) }) return view?.showToast("内容包含房间屏蔽词") ?: Unit
        send(LiveMessage().also { it.msgType = 1; it.content = text })
    }

    fun sendComment(content: String) = sendChat(content)

    fun onTextSubmitted(text: String?) = sendChat(text ?: "")

    fun onInputConfirmed(text: String?) = sendChat(text ?: "")

    fun sendNotice(content: String) {
        if (isOwner || self.isManager) send(LiveMessage().also { it.msgType = 20; it.content = content })
    }

    fun onOwnerNameInput(newName: String?) {
        if (!newName.isNullOrBlank()) view?.setOwnerName(newName)
    }

    private fun onMessageClick(m: LiveMessage) {
        m.user?.let { showUserInfo(it.userId) }
    }

    // ---- games ----

    fun onDiceClick() = sendGame(30, 6)

    fun onLanternClick() = sendGame(32, 2)

    fun onFingerGuessingClick() = sendGame(33, 3)

    fun onDiceThreeClick() {
        view?.gameMenuPopup?.dismiss()
        send(LiveMessage().also { m ->
            m.msgType = 31
            m.countArray = IntArray(3) { Random.nextInt(6) }
        })
    }

    private fun sendGame(type: Int, faces: Int) {
        view?.gameMenuPopup?.dismiss()
        send(LiveMessage().also {
            it.msgType = type
            it.count = Random.nextInt(faces)
        })
    }

    // ---- guests, mic links and the voice channel ----

    fun getGuests(): ArrayList<LiveGuest> = guests

    fun getLiveRoom(): LiveInfo = liveInfo

    fun refreshGuestList() {
        guestOffset = 0
        loadGuests(true)
    }

    fun loadMoreGuests() = loadGuests(false)

    private fun loadGuests(refresh: Boolean) {
        ApiClient.getLiveApi().getLiveGuestList(liveId, guestOffset).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveGuestList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: LiveGuestList) {
                        val activity = view ?: return
                        guestOffset = t.end
                        if (refresh) guestAdapter?.clearGuests()
                        guestAdapter?.addGuests(t.guests.filter { it.userId != ownerId && !it.isLink }, t.hasMore)
                        activity.resetGuestListTag()
                        activity.setGuestNumber(t.total.toString())
                        if (refresh) {
                            linkGuests.clear()
                            linkGuests.addAll(t.guests.filter { it.isLink })
                            linkAdapter?.notifyDataSetChanged()
                            receivers.clear()
                            liveInfo.owner?.let { o -> receivers.add(LiveGuest().also { it.userId = o.userId; it.name = o.name; it.avatar = o.avatar }) }
                            receivers.addAll(linkGuests)
                            receiverAdapter?.notifyDataSetChanged()
                            activity.updateAllMicrophoneVisibility(receivers.size)
                            t.guests.firstOrNull { it.rank == 1 }?.let { activity.showGuard(it) } ?: activity.hideGuardLayout()
                            t.guests.firstOrNull { it.userId == selfId }?.let { me ->
                                gagged = me.isMute && !me.isLink
                                if (me.isLink != linked) onLinkChanged(me.isLink)
                            }
                        }
                    }
                })
    }

    private fun joinVoice() {
        val activity = view ?: return
        engine = RtcEngine.create(activity, AppConfig.rtcAppId, object : IRtcEngineEventHandler() {
            override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
                if (isOwner) view?.showControl()
            }

            override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
                val act = view ?: return
                speakers?.forEach { if (linkGuests.isNotEmpty()) act.onSpeakerVolume(it, ownerId) }
            }
        })
        engine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        engine?.setClientRole(if (isOwner) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
        engine?.enableAudioVolumeIndication(1000, 3)
        engine?.joinChannel(null, liveId, null, selfId)
    }

    private fun onLinkChanged(nowLinked: Boolean) {
        linked = nowLinked
        val activity = view ?: return
        engine?.setClientRole(if (nowLinked || isOwner) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
        if (nowLinked) {
            activity.showControl()
            activity.hideUpperWheat()
        } else if (!isOwner) {
            activity.resetControlAndHide()
            activity.showUpperWheat()
        }
        activity.refreshLinkState()
    }

    /** A guest asks to go on the mic; the owner and managers are told. */
    fun onUpperWheatClick() {
        if (linked) return
        linkRequest(selfId, "request") { view?.showToast("已申请上麦，请等待房主同意") }
    }

    /** accepted: the guest takes an invitation; otherwise the owner invites (from a guest card). */
    fun joinLink(fromOwner: Boolean) {
        if (fromOwner) return
        linkRequest(selfId, "accept") { onLinkChanged(true) }
    }

    fun inviteLink(guestId: Int, done: () -> Unit) = linkRequest(guestId, "invite", done)

    private fun linkRequest(guestId: Int, action: String, done: () -> Unit) {
        ApiClient.getLiveApi().linkLiveGuest(liveId, guestId, RequestParams.create().put("action", action).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) = done()
                })
    }

    fun unlink(guestId: Int, done: () -> Unit) {
        ApiClient.getLiveApi().unlinkLiveGuest(liveId, guestId, HashMap()).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        if (guestId == selfId) onLinkChanged(false)
                        done()
                    }
                })
    }

    fun rejectLink(type: Int, name: String?) {
        ApiClient.getLiveApi().refuseLiveGuestLink(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                })
    }

    /** The owner or a linked guest turns their own microphone off or on. */
    fun toggleMute() {
        if (!isOwner && !linked) return
        muted = !muted
        engine?.muteLocalAudioStream(muted)
        if (muted) view?.setControlActivated() else view?.setControlDeactivated()
        ApiClient.getLiveApi().setLiveGuestMic(liveId, selfId, RequestParams.create().put("mute", muted).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiCallback<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                })
    }

    fun isMuted() = muted

    // ---- gifts ----

    fun showGiftsPanel() {
        view?.showHorizontalSwipeIntercept()
        loadBalance()
    }

    fun toggleAllMicrophone() = setAllMicrophone(!allMicrophone)

    fun setAllMicrophone(all: Boolean) {
        allMicrophone = all
        view?.findViewById<android.view.View>(me.zennerel.lark.R.id.tv_all_microphone)?.isSelected = all
        receiverAdapter?.setAllSelected(all)
    }

    /** The users a gift goes to: every mic seat, or the one picked in the panel. */
    fun giftReceiverIds(): List<Int> = if (allMicrophone) receivers.map { it.userId }
    else listOf(receiverAdapter?.selected()?.userId ?: ownerId)

    /** Sends a gift from the panel; the combo shows when the room's group reports it. */
    fun sendGift(giftId: Int, count: Int, receiverIds: List<Int> = giftReceiverIds(), done: (Int) -> Unit = {}) {
        val body = JSONObject().put("liveId", liveId).put("count", count).put("receiverIds", org.json.JSONArray(receiverIds))
        lastGift = body.put("giftId", giftId)
        ApiClient.getLiveApi().sendGift(giftId, RequestParams.create().put("liveId", liveId).put("count", count)
                .put("receiverIds", org.json.JSONArray(receiverIds)).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<SendGiftResult>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: SendGiftResult) {
                        updateBalance(t.balance)
                        done(t.balance)
                    }

                    override fun onError(error: PwError) {
                        when (error.code) {
                            40003 -> view?.showBalanceNotEnoughDialog()
                            else -> view?.showToast(error.msg)
                        }
                    }
                })
    }

    fun sendBillboardGift(liveId: String?, count: String?, userId: Int) {
        sendGift(LiveGiftConfig.billboardGiftId, count?.toIntOrNull() ?: 1, listOf(if (userId != 0) userId else ownerId))
    }

    fun onGiftAnimItemClick(userId: Int) = showUserInfo(userId)

    fun getGiftMaterial(comboId: Int): GiftMaterial? = LiveGiftConfig.giftMaterials.get(comboId)

    /** Pays the gift that failed with the user's tickets: the wallet exchanges them when it can. */
    fun buyWithTicket() {
        val gift = lastGift ?: return
        ApiClient.getLiveApi().exchangeSettings(RequestParams.create().put("autoExchange", true).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        val ids = gift.getJSONArray("receiverIds")
                        sendGift(gift.getInt("giftId"), gift.getInt("count"), List(ids.length()) { ids.getInt(it) })
                    }
                })
    }

    fun openRecharge() {
        view?.let { it.startActivity(Intent(it, WalletActivity::class.java)) }
    }

    private fun loadBalance() {
        ApiClient.getLiveApi().getWallet().compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) = updateBalance(t.get("balance")?.asInt ?: 0)
                })
    }

    fun updateBalance(balance: Int) {
        this.balance = balance
        view?.setBalanceText("余额: $balance")
    }

    // ---- red envelopes ----

    private fun loadRedThemes() {
        ApiClient.getLiveApi().getLiveRedThemes().compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveRedThemeList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveRedThemeList) = t.themes.forEach { redThemes[it.id] = LiveGiftConfig.redThemeMaterials.get(it.id) ?: it }
                })
    }

    fun getRedTheme(type: Int): LiveRedTheme? = LiveGiftConfig.redThemeMaterials.get(type) ?: redThemes[type]

    private fun loadRedEnvelope() {
        ApiClient.getLiveApi().getLiveRedEnvelope(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveRedEnvelope>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveRedEnvelope) {
                        if (t.packet != null && t.packet.rpId != 0) onRedEnvelope(t)
                    }
                })
    }

    /** An envelope sent in the room: a timed one counts down first, the others can be grabbed at once. */
    private fun onRedEnvelope(envelope: LiveRedEnvelope) {
        val activity = view ?: return
        val packet = envelope.packet ?: return
        if (packet.waitTime > 0) {
            timedEnvelope = envelope
            redWaitTime = packet.waitTime
            activity.showTimeRedEnvelope(envelope)
            activity.setTimeText(formatWait(redWaitTime))
            timers.clear()
            timers.add(io.reactivex.Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                redWaitTime--
                RxBus.get().post(LiveTimeRedEnvelopeEvent(Math.max(redWaitTime, 0)))
                if (redWaitTime <= 0) {
                    timers.clear()
                    view?.hideTimeRedEnvelope()
                    packet.waitTime = 0
                    timedEnvelope = null
                    view?.showRedEnvelope(envelope)
                } else view?.setTimeText(formatWait(redWaitTime))
            })
        } else activity.showRedEnvelope(envelope)
    }

    private fun formatWait(seconds: Int) = String.format("%02d:%02d", seconds / 60, seconds % 60)

    fun onTimeRedEnvelopeClick() {
        view?.showToast("红包将在${formatWait(redWaitTime)}后开抢")
    }

    fun onRedEnvelopeClick() {
        val activity = view ?: return
        activity.hideGiftsPanel()
        val intent = Intent(activity, LiveRedEnvelopeActivity::class.java)
                .putExtra("redEnvelopeLiveId", liveId).putExtra("redEnvelopeTime", redWaitTime)
        lastRecord?.let { intent.putExtra("lastRedEnvelope", it) }
        activity.startActivityForResult(intent, REQUEST_RED_ENVELOPE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_BACKGROUND && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("backgroundUrl")?.let { changeBackground(it) }
        }
        if (requestCode == REQUEST_RED_ENVELOPE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<LiveRedEnvelopeRecord>("redEnvelopeResult")?.let {
                lastRecord = it
                updateBalance(it.balance)
            }
        }
    }

    /** The owner's new background (an uploaded image's key) goes to the room's settings and shows. */
    private fun changeBackground(key: String) {
        ApiClient.getLiveApi().updateLiveSettings(RequestParams.create().put("background", key).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        liveInfo.background = key
                        val activity = view ?: return
                        activity.setBackgroundTag(null)
                        activity.setLiveBackground(activity.formatText(key, activity))
                    }
                })
    }

    // ---- the owner, guests' cards, management ----

    fun likeOwner() {
        if (isOwner || ownerId == 0) return
        ApiClient.getLiveApi().followUser(ownerId, RequestParams.create().put("source", "live").toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LikeUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LikeUserModel) {
                        view?.hideLikeOwner()
                        send(LiveMessage().also { it.msgType = 20; it.content = "${self.name ?: ""} 喜欢了房主" })
                    }
                })
    }

    fun onOwnerAvatarClick() = showUserInfo(ownerId)

    fun onGuardClick() {
        guests.firstOrNull { it.rank == 1 }?.let { showUserInfo(it.userId) }
    }

    fun showUserInfo(userId: Int) {
        if (userId == 0) return
        cardUserId = userId
        view?.showUserInfoDialog(liveId, ownerId, liveInfo.owner?.name, userId, selfId, self.name)
    }

    fun notifyUserAction(action: Int, id: String?) {
        val target = id?.toIntOrNull() ?: return
        if (action == 0) showUserInfo(target) else refreshGuestList()
    }

    fun onGuestMenuAction(action: Int, userId: Int, guestName: String) {
        when (action) {
            1 -> inviteLink(userId) { view?.showToast("已邀请 $guestName 上麦") }
            2 -> unlink(userId) { refreshGuestList() }
            else -> showUserInfo(userId)
        }
    }

    fun isManager() = isOwner || self.isManager

    /** The guest whose card was opened last. */
    var cardUserId = 0
        private set

    fun addBanWord(word: String) {
        val text = word.trim()
        if (text.isEmpty() || banWords.contains(text)) return
        ApiClient.getLiveApi().addBanWords(liveId, RequestParams.create().put("banWords", org.json.JSONArray(listOf(text))).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        banWords.add(text)
                        view?.showBanWordsDialog(liveId, banWords)
                    }
                })
    }

    fun removeBanWord(word: String, done: () -> Unit) {
        ApiClient.getLiveApi().removeBanWords(liveId, word).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        banWords.remove(word)
                        done()
                    }
                })
    }

    /** Keeps a guest out of the room for minutes; the server tells the room. */
    fun kickGuest(guestId: Int, name: String, minutes: Int) {
        val target = if (guestId != 0) guestId else cardUserId
        if (target == 0 || target == ownerId) return
        ApiClient.getLiveApi().kickLiveGuest(liveId, target, RequestParams.create().put("duration", minutes).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        view?.showToast("已将 $name 踢出电台")
                        refreshGuestList()
                    }
                })
    }

    fun showBillboard() {
        view?.let { it.startActivity(Intent(it, LiveBillboardActivity::class.java).putExtra("liveId", liveId)) }
    }

    fun showRankingList() = view?.showGuestBillBoard(liveId, selfId.toString())

    fun onCommentLabelClick() {
        if (isOwner) view?.showCategoryDialog(liveInfo.category, 0)
    }

    fun onItemChosen(value: Int) {
        ApiClient.getLiveApi().setLiveVoiceCategory(liveId, value).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JsonObject) {
                        liveInfo.category = t.get("name")?.asString
                        view?.showToast("已设置分类")
                    }
                })
    }

    fun onValueChanged(value: Int) = onItemChosen(value)

    fun onSettingBgClick() {
        val activity = view ?: return
        activity.moreSettingMenuPopup.dismiss()
        activity.startActivityForResult(Intent(activity, LiveSettingBackgroundActivity::class.java).putExtra("backgroundUrl", liveInfo.background),
                REQUEST_BACKGROUND)
    }

    fun onBannedClick(enable: Boolean) {
        view?.moreSettingMenuPopup?.dismiss()
        if (enable) view?.showBanWordsInputDialog() else view?.showBanWordsDialog(liveId, banWords)
    }

    fun onSwitchChanged(key: String?, checked: Boolean) {
        if (key == "anim") chatAdapter?.animEnabled = checked
    }

    fun getTextList(): ArrayList<String> = banWords

    /** A guest's tap on the room lights it: a heart here and, through the room's group, for everyone (the server counts the lights). */
    fun onCoverClick() {
        view?.hideInputDialogIfShown()
        if (isOwner || conversation == null) return
        send(LiveMessage().also { it.msgType = 47 }, false)
        view?.showLikeHeart(self.level?.voice?.level ?: 0, self.avatar)
    }

    fun share() = view?.showShareDialog(liveId, isOwner, liveInfo.owner?.name, liveInfo.owner?.avatar)

    fun record() = view?.showRecordDialog(liveId, isOwner, liveInfo.owner?.name, liveInfo.coverImage ?: liveInfo.owner?.avatar)

    /** Opens another room from a banner: this one is left first. */
    fun enterLive(liveId: String?) {
        if (liveId.isNullOrEmpty() || liveId == this.liveId) return
        ApiClient.getLiveApi().getLiveInfo(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveInfo>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveInfo) {
                        val activity = view ?: return
                        quitRoom(false)
                        LiveRoomManager.liveInfo = t
                        LiveRoomManager.source = "broadcast"
                        LiveRoomManager.start(activity)
                    }
                })
    }

    fun ellipsize(text: String, max: Int) = if (text.length > max) text.substring(0, max) + "…" else text

    // ---- leaving ----

    fun shouldConfirmQuit() = isOwner

    /** Leaves the room; the owner's leaving ends the live and shows its statistics. */
    fun quitRoom(finish: Boolean) {
        if (left) return
        left = true
        val activity = view
        leave()
        if (isOwner) {
            ApiClient.getLiveApi().deleteLive(liveId).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(object : ApiCallback<JsonObject>() {})
            activity?.let { it.startActivity(Intent(it, LiveStatisticActivity::class.java).putExtra("liveId", liveId)) }
        } else {
            ApiClient.getLiveApi().clearLiveGuests(liveId).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(object : ApiCallback<JsonObject>() {})
        }
        activity?.finish()
    }

    private fun openEnded() {
        val activity = view ?: return
        if (left) return
        left = true
        leave()
        activity.startActivity(Intent(activity, LiveEndedActivity::class.java).putExtra("liveInfo", liveInfo))
        activity.finish()
    }

    private fun leave() {
        TIMManager.getInstance().removeMessageListener(this)
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, liveId)
        conversation = null
        engine?.leaveChannel()
        RtcEngine.destroy()
        engine = null
        timers.clear()
        AppStateUtils.setCallInfo(LiveRole.NONE)
    }

    override fun destroy() {
        if (!left) {
            left = true
            leave()
            if (!isOwner) ApiClient.getLiveApi().clearLiveGuests(liveId).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(object : ApiCallback<JsonObject>() {})
        }
        super.destroy()
    }

    companion object {
        const val REQUEST_RED_ENVELOPE = 3101
        const val REQUEST_BACKGROUND = 3102
    }
}
