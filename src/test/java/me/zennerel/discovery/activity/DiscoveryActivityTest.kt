package me.zennerel.discovery.activity

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import app.main.core.AppContext
import app.util.FileManager
import app.util.FileNameHelper
import me.zennerel.common.widget.GreetAudioRecordView
import me.zennerel.discovery.fragment.DiscoveryFeedGuideDialogFragment
import me.zennerel.discovery.fragment.DiscoveryFriendDialogFragment
import me.zennerel.discovery.widget.SwipeCardLayout
import me.zennerel.discovery.widget.SwipeCardView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import me.zennerel.moments.Screens
import me.zennerel.user.userinfo.activity.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.MomentsRoutes
import server.Relations
import server.ServerData
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscoveryActivityTest {

    /** A new user, Eve, who likes nobody yet: the cards are the four seed users. */
    private fun open(): Pair<DiscoveryActivity, SwipeCardLayout> {
        TestSupport.server()
        val eve = ServerData.addAccount("Eve", "13800000005", gender = 2).userId
        TestSupport.signIn(eve)
        AppContext.userType = 0
        AppContext.isDialogShowing = false
        val activity = Screens.start(DiscoveryActivity::class.java)
        val cards = activity.findViewById<SwipeCardLayout>(R.id.swipe_card_layout)
        TestSupport.idleUntil { cards.childCount > 0 }
        return activity to cards
    }

    private fun top(cards: SwipeCardLayout) = cards.getChildAt(cards.childCount - 1).findViewById<SwipeCardView>(R.id.swipe_card_view)

    /** The like button likes the top card on the server and shows the next; "back" brings the card again. */
    @Test
    fun likeShowsNextCardAndRewindBringsItBack() {
        val (activity, cards) = open()
        assertEquals("Alice", top(cards).tv_user_name.text.toString())
        top(cards).iv_like.performClick()
        TestSupport.idleUntil { Relations.follows(10005, 10001) }
        assertEquals("Bob", top(cards).tv_user_name.text.toString())
        activity.findViewById<View>(R.id.tv_all_unlike).performClick()
        TestSupport.idleUntil { top(cards).tv_user_name.text.toString() == "Alice" }
    }

    /** A card's voice is downloaded once and played. */
    @Test
    fun playsCardVoice() {
        val (_, cards) = open()
        top(cards).iv_like.performClick()
        top(cards).iv_like.performClick()
        val carol = top(cards)
        assertEquals("Carol", carol.tv_user_name.text.toString())
        val url = MomentsRoutes.url("seed_voice.aac")
        val file = File(FileManager.getAudioDir(), FileNameHelper.toFileName(url))
        file.delete()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(5000, 0))
        carol.fl_audio.performClick()
        TestSupport.idleUntil { file.length() > 0 }
        TestSupport.idleUntil { carol.iv_audio_status.drawable is android.graphics.drawable.AnimationDrawable }
    }

    /** Liking someone who likes you back tells of the match. */
    @Test
    fun mutualLikeShowsFriendDialog() {
        val (activity, cards) = open()
        Relations.follow(10001, 10005)
        top(cards).iv_like.performClick()
        TestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag("explore_friend") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("explore_friend") as DiscoveryFriendDialogFragment
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Alice", dialog.requireView().findViewById<TextView>(R.id.tv_friend_name).text.toString())
    }

    /** A card opens its user's profile to greet them; a like there that makes a match tells of it on the cards. */
    @Test
    fun cardOpensProfileWhoseMutualLikeShowsFriendDialog() {
        val (activity, cards) = open()
        Relations.follow(10001, 10005)
        top(cards).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UserInfoActivity::class.java.name to 10001, started.component!!.className to started.getIntExtra("tuid", 0))
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java, started).setup().get()
        TestSupport.idleUntil { profile.findViewById<TextView>(R.id.tv_profile_relation).text == "喜欢" }
        profile.findViewById<View>(R.id.ll_profile_relation).performClick()
        TestSupport.idleUntil { shadowOf(profile).resultCode == Activity.RESULT_OK }
        assertTrue(Relations.isFriend(10005, 10001))
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(profile).resultIntent)
        TestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag("explore_friend") != null }
    }

    /** The voice guide records an introduction and posts it as a voice moment, which ends the guide. */
    @Test
    fun guidePostsVoiceMoment() {
        val (activity, _) = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        AppContext.userType = 2
        activity.findViewById<View>(R.id.tv_all_unlike).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val guide = activity.supportFragmentManager.findFragmentByTag("feed_guide") as DiscoveryFeedGuideDialogFragment
        val record = guide.requireView().findViewById<GreetAudioRecordView>(R.id.online_audio_record)
        record.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        record.performClick()
        guide.requireView().findViewById<View>(R.id.tv_online_audio_commit).performClick()
        TestSupport.idleUntil { MomentsRoutes.moments.any { it.userId == 10005 && it.audio?.get("length")?.asInt == 4 } }
        TestSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag("feed_guide") == null }
        assertEquals(0, AppContext.userType)
        assertTrue(!AppContext.isDialogShowing)
    }

    /** A card dragged down is passed over: no like is sent, and when the last card goes, more are asked for. */
    @Test
    fun swipeDownPassesAndLastCardAsksForMore() {
        val (activity, cards) = open()
        repeat(4) {
            val t = android.os.SystemClock.uptimeMillis()
            cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100f, 600f, 0))
            cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 100f, 900f, 0))
        }
        assertEquals(0, cards.childCount)
        TestSupport.idleUntil { activity.findViewById<View>(R.id.ll_network_error).visibility == View.VISIBLE }
        assertTrue(Relations.follows[10005].isNullOrEmpty())
        assertEquals(activity.getString(R.string.discover_empty_no_data), activity.findViewById<TextView>(R.id.tv_network_label).text.toString())
    }
}
