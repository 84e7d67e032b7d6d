/*
 * Lets the user choose friends and chat rooms on two ViewPager tabs to share a red envelope with.
 * setFriendCount and setChatRoomCount store per-tab selection counts and refresh the complete
 * button. checkLimitReached caps the combined total at 10. On a throttled complete click, the
 * activity looks up both tab fragments by tag, collects their selections and hands them to
 * presenter.sendShare.
 */
package me.zennerel.im.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.im_activity_red_envelope_share.*
import app.util.setEnableCompat
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.im.fragment.RedEnvelopeShareChatRoomFragment
import me.zennerel.im.fragment.RedEnvelopeShareFriendFragment
import app.im.redenvelope.RedEnvelopeShareAdapter as RedEnvelopShareAdapter
import app.im.chatroom.create.RedEnvelopSharePresenter as RedEnvelopeSharePresenter
import java.util.concurrent.TimeUnit
import app.util.makeFragmentName

@Route(path = "/im/RedEnvelopShareActivity")
class RedEnvelopShareActivity : BaseActivity() {

    private var friendCount: Int = 0
    private var chatRoomCount: Int = 0

    private val presenter: RedEnvelopeSharePresenter by lazy(LazyThreadSafetyMode.NONE) { RedEnvelopeSharePresenter(this) }

    fun updateCompleteButton() {
        val totalCount = friendCount + chatRoomCount
        // Enabled only for 1 to 10 selections. For example, 2 friends plus 1 room gives an enabled
        // button with the total 3 in parentheses, while 0 shows the bare label and disables it.
        tv_complete.setEnableCompat(1 <= totalCount && 10>=totalCount)
        if (totalCount == 0) {
            tv_complete.text = "完成"
        } else {
            tv_complete.text = "完成($totalCount)"
        }

    }

    fun setFriendCount(count: Int) {
        friendCount = count
        updateCompleteButton()

    }

    fun setChatRoomCount(count: Int) {
        chatRoomCount = count
        updateCompleteButton()

    }

    /**
     * Asks whether one more selection would exceed 10. With 10 selected, 11 > 10 shows a toast and
     * returns true. With 9 selected it returns false.
     */
    fun checkLimitReached(): Boolean =
            if (friendCount  + chatRoomCount + 1 > 10) {
                showToast(R.string.red_envelope_share_limit)
                true
            } else {
                false
            }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_red_envelope_share)
        setupViewPager()
    }


    fun setupViewPager() {
        setTitle("分享")
        // Keeps both pages alive, so both fragments remain in the fragment manager for the tag
        // lookups in the click handler.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = RedEnvelopShareAdapter(supportFragmentManager)
        tab_layout.setupWithViewPager(viewpager)

        // Called after the adapter and tabs are attached.
        presenter.parseIntent()

        // throttleFirst drops further clicks within one second of a handled one. The empty error
        // consumer ends the subscription on an error without crashing.
        presenter.addDisposable(RxView.clicks(tv_complete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The tag is built from the pager id and position 0, the friends page.
                    val friendFragmentTag = makeFragmentName(viewpager.id, 0)
                    val friendFragment = supportFragmentManager.findFragmentByTag(friendFragmentTag)
                    // A missing fragment or one of another type yields null, and that null is
                    // passed to sendShare.
                    val userIds = (friendFragment as? RedEnvelopeShareFriendFragment)?.getSelectedIds()

                    val chatRoomFragmentTag = makeFragmentName(viewpager.id, 1)
                    val chatRoomFragment = supportFragmentManager.findFragmentByTag(chatRoomFragmentTag)
                    val chatRoomIds = (chatRoomFragment as? RedEnvelopeShareChatRoomFragment)?.getSelectedRooms()
                    presenter.sendShare(userIds, chatRoomIds)
                }, {}))

    }
}
