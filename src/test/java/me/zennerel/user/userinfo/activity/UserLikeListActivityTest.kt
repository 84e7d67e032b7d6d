package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.core.model.user.UserAchievement
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ProfileRoutes

@RunWith(RobolectricTestRunner::class)
class UserLikeListActivityTest {

    /** Alice's likes, a row a day, every day kept; reading them marks them seen. */
    @Test
    fun likesByDay() {
        TestSupport.server()
        TestSupport.signIn(10001)
        val act = Robolectric.buildActivity(UserLikeListActivity::class.java).setup().get()
        val list = act.findViewById<SwipeRefreshTableView>(R.id.rcv_user_like).recyclerView
        TestSupport.idleUntil { list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(0) != null }
        val users = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rcv_user_like)
        TestSupport.idleUntil { users.findViewHolderForAdapterPosition(0) != null }
        assertEquals("赞了你2次", users.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_like_num).text)
        assertEquals(0, ProfileRoutes.newLikes[10001])
    }

    /** The medals handed in are counted and listed. */
    @Test
    fun achievements() {
        val medals = arrayListOf(UserAchievement().apply { name = "Star" }, UserAchievement().apply { name = "Host" })
        val act = Robolectric.buildActivity(UserAchievementActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), UserAchievementActivity::class.java).putParcelableArrayListExtra("medal", medals)).setup().get()
        assertEquals("已获得2个成就", act.findViewById<TextView>(R.id.tv_achievement_count).text)
        assertEquals(2, act.findViewById<RecyclerView>(R.id.rlv_view).adapter!!.itemCount)
    }
}
