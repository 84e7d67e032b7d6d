package me.zennerel.im

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import app.im.common.message.MessageHelper
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import app.redtheme.data.EventHub
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import server.ServerData

/** What the chat tests share: an empty IM stand-in, and messages that others send to the user. */
object ImTestSupport {
    private val im get() = TIMManager.getInstance()
    private val done = object : TIMCallBack {
        override fun onError(code: Int, desc: String?) {}
        override fun onSuccess() {}
    }

    @PublishedApi internal val opened = ArrayList<ActivityController<*>>()

    /** Starts a screen as the app does; stop() destroys it, which ends its IM listeners. */
    inline fun <reified T : Activity> launch(intent: Intent): T =
            Robolectric.buildActivity(T::class.java, intent).also { opened.add(it) }.setup().get()

    /** The server at its seed, userId signed in (with their saved profile) to the app and to IM, and no one's IM conversations left. */
    fun start(userId: Int) {
        TestSupport.server()
        for (id in 10001..10004) {
            im.login(id.toString(), "sig", done)
            im.conversationList.forEach { im.deleteConversation(it.type, it.peer) }
        }
        signIn(userId)
        im.login(userId.toString(), "sig", done)
    }

    /** userId signed in to the app with their saved profile, as a past sign-in leaves them; IM is left as it is. */
    fun signIn(userId: Int) {
        TestSupport.signIn(userId)
        val account = ServerData.account(userId)
        EventHub.saveUserModel(PWUserModel().apply { this.userId = userId; name = account.name; avatar = account.avatar; gender = account.gender })
                .blockingFirst()
    }

    /** Destroys the screens that launch() started (call it after each test). */
    fun stop() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** Acts as userId in IM (the stand-in has one signed-in user). */
    fun actAs(userId: Int) = im.login(userId.toString(), "sig", done)

    fun text(text: String, name: String, from: Int) = TIMMessage().apply {
        addElement(TIMTextElem().also { it.text = text })
        MessageHelper.setFields(this, name, text, 1, from.toString())
    }

    fun custom(json: JSONObject, name: String, from: Int) = TIMMessage().apply {
        addElement(TIMCustomElem().also { it.data = json.toString().toByteArray() })
        MessageHelper.setFields(this, name, null, 1, from.toString())
    }

    /** Hands the signed-in user a one-to-one message from a user. */
    fun deliver(from: Int, msg: TIMMessage) = im.deliver(TIMConversationType.C2C, from.toString(), from.toString(), msg)

    /** The last message that userId has with peer. */
    fun lastOf(userId: Int, type: TIMConversationType, peer: String): TIMMessage? {
        val me = im.loginUser
        actAs(userId)
        val last = im.getConversation(type, peer).lastMsg
        im.login(me, "sig", done)
        return last
    }

    /** Opens a chat's sticker panel on its gifs and taps the first. */
    fun pickFirstGif(act: Activity) {
        act.findViewById<View>(R.id.iv_mode_sticker).performClick()
        act.findViewById<View>(R.id.tv_sticker_gif).performClick()
        TestSupport.idleUntil { (act.findViewById<RecyclerView>(R.id.recycler_stickers)?.adapter?.itemCount ?: 0) > 0 }
        val grid = act.findViewById<RecyclerView>(R.id.recycler_stickers)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 1000)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }
}
