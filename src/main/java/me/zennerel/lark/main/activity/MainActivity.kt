package me.zennerel.lark.main.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import app.json.rx.RxBus
import app.router.AdRouter
import app.util.disableAssistAndAutoFill
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.event.im.ImGreetCallLikeDialogEvent
import me.zennerel.core.event.user.SwitchAccountEvent
import me.zennerel.core.model.main.MainBundle
import me.zennerel.core.service.CoreService
import me.zennerel.lark.R
import me.zennerel.lark.main.fragment.TabConversationFragment
import me.zennerel.lark.main.fragment.TabLiveIndexFragment
import me.zennerel.lark.main.fragment.TabMineFragment
import me.zennerel.lark.main.fragment.TabMomentsFragment

/**
 * The main screen: four tabs (live, moments, conversations, mine) shown one at a time, the unread
 * badges of the conversation and mine tabs, and the push bundle "mb", which picks the tab to open.
 */
class MainActivity : BaseActivity() {

    private val tabs by lazy(LazyThreadSafetyMode.NONE) { listOf(fl_tab_live, fl_tab_moments, fl_tab_conversation, fl_tab_mine) }
    var currentTab = -1
        private set
    private var greetings: Disposable? = null

    override fun isSwipeBackEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        startService(Intent(this, CoreService::class.java))
        greetings = RxBus.get().toObservable(ImGreetCallLikeDialogEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { showGreetingDialog(it) }
        if (intent.getBooleanExtra("switchAccount", false)) RxBus.get().post(SwitchAccountEvent())
        // The conversations tab is there from the start (hidden until chosen): it signs in to IM and keeps the unread badge.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_main_content, fragmentAt(2), "tab2").commitNowAllowingStateLoss()
        handleIntent(intent, savedInstanceState?.getInt("tab") ?: 0)
    }

    override fun onDestroy() {
        greetings?.dispose()
        super.onDestroy()
    }

    /** The greeting a screen asks for after a like: written in a dialog over that screen, then handed to its callback to send. */
    private fun showGreetingDialog(event: ImGreetCallLikeDialogEvent) {
        val activity = event.activity?.takeIf { !it.isFinishing } ?: return
        val input = EditText(activity).apply { id = android.R.id.edit; setHint(R.string.im_greet_dialog_hint) }
        AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.im_greet_dialog_title, event.from.orEmpty()))
                .setView(input)
                .setPositiveButton(R.string.im_greet_dialog_send) { _, _ -> event.callback?.invoke(event.from.orEmpty(), event.title, 0, input.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .create().disableAssistAndAutoFill().show()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent, currentTab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("tab", currentTab)
    }

    /** A push opens its tab with the bundle; an ad from the launch opens its page. */
    private fun handleIntent(intent: Intent, defaultTab: Int) {
        val bundle = AdRouter.parseIntent(intent)
        val tab = when (bundle?.pushType) {
            MainBundle.PUSH_TYPE_LIVE -> 0
            MainBundle.PUSH_TYPE_CHAT, MainBundle.PUSH_TYPE_CHATROOM, MainBundle.PUSH_TYPE_GREETING -> 2
            else -> defaultTab
        }
        val fragment = fragmentAt(tab)
        if (bundle != null) {
            if (fragment is TabLiveIndexFragment) fragment.setMainBundle(bundle)
            else if (!fragment.isStateSaved) fragment.arguments = (fragment.arguments ?: Bundle()).apply { putParcelable("mb", bundle) }
            intent.removeExtra("mb")
        }
        show(tab, fragment)
        if (AdRouter.hasAd(intent)) {
            val ad = AdRouter.getAd(intent)
            AdRouter.removeAd(intent)
            if (!ad?.link.isNullOrEmpty()) startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", ad?.link))
        }
    }

    private fun fragmentAt(index: Int): Fragment = supportFragmentManager.findFragmentByTag("tab$index") ?: when (index) {
        0 -> TabLiveIndexFragment.create()
        1 -> TabMomentsFragment.newInstance()
        2 -> TabConversationFragment()
        else -> TabMineFragment.create()
    }

    fun selectTab(index: Int) {
        if (index != currentTab || supportFragmentManager.findFragmentByTag("tab$index") == null) show(index, fragmentAt(index))
    }

    private fun show(index: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag?.startsWith("tab") == true && it.tag != "tab$index" }.forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.fl_main_content, fragment, "tab$index")
        transaction.commitNowAllowingStateLoss()
        currentTab = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The mine tab asks on this activity for the camera that its feedback screen wants (2310).
        if (requestCode == 2310) (supportFragmentManager.findFragmentByTag("tab3") as? TabMineFragment)?.presenter
                ?.handlePermissionsResult(this, "contact_us", requestCode, permissions, grantResults)
    }

    fun showMineUnreadDot() {
        v_mine_unread.visibility = View.VISIBLE
    }

    fun hideMineUnreadDot() {
        v_mine_unread.visibility = View.GONE
    }

    fun showChatUnreadCount(count: Int) {
        tv_chat_unread.text = if (count > 99) "99+" else count.toString()
        tv_chat_unread.visibility = View.VISIBLE
    }

    fun hideChatUnreadBadge() {
        tv_chat_unread.visibility = View.GONE
    }
}
