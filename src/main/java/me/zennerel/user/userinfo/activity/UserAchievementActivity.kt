/*
 * Shows the user's achievements in a two-column grid under a collapsing app bar. onCreate creates
 * AchievementPresenter and calls initAchievements. showAchievements takes an adapter and list,
 * then sets the count text and configures the grid. The toolbar title stays hidden until the app
 * bar has collapsed by more than the nickname title's measured height.
 */
package me.zennerel.user.userinfo.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import me.zennerel.common.base.BaseActivity
import app.widget.GridSpacingDecoration
import app.util.dip
import me.zennerel.lark.R
import user.userinfo.page.AchievementAdapter
import user.userinfo.page.AchievementPresenter

import me.zennerel.core.model.user.UserAchievement

import java.util.ArrayList

class UserAchievementActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {
    private var presenter: AchievementPresenter? = null
    /**
     * Height of tv_title_nickname in pixels, captured after first layout; it is 0 before that.
     */
    private var titleHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_achievement)
        setTitle("")
        // Registered before the height is known, so offsets reported early are compared against 0.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(this)

        presenter = AchievementPresenter(this)
        presenter?.initAchievements()

        // Remember the nickname title height once laid out; the toolbar title appears after scrolling past it
        findViewById<LinearLayout>(R.id.appbar).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read once.
                findViewById<TextView>(R.id.tv_title_nickname).viewTreeObserver.removeOnGlobalLayoutListener(this)
                titleHeight = findViewById<TextView>(R.id.tv_title_nickname).height
            }
        })

    }

    /**
     * Replaces the presenter created in onCreate; only the reference changes.
     */
    fun setPresenter(p: AchievementPresenter?) {
        presenter = p
    }


    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // verticalOffset is 0 when fully expanded and becomes more negative as the bar collapses.
        // With titleHeight 100, an offset of -101 shows the title and -100 hides it.
        if(Math.abs(verticalOffset) > titleHeight)
            findViewById<TextView>(R.id.tv_title).visibility= View.VISIBLE
        else
            findViewById<TextView>(R.id.tv_title).visibility= View.GONE

    }

    @SuppressLint("SetTextI18n")
    fun showAchievements(adapter: AchievementAdapter, achievements: ArrayList<UserAchievement>) {
        // The count comes from the list size, so an empty list shows zero.
        findViewById<TextView>(R.id.tv_achievement_count).text = "已获得${achievements.size}个成就"
        val layoutManager = GridLayoutManager(this, 2)
        val spacingDecoration = GridSpacingDecoration()
        // Equal 8dp spacing is applied on all four sides of each cell.
        spacingDecoration.setSpacing(dip(8),dip(8),dip(8),dip(8))
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        (findViewById<RecyclerView>(R.id.rlv_view))?.setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.rlv_view)?.setAdapter(adapter)
        findViewById<RecyclerView>(R.id.rlv_view)?.addItemDecoration(spacingDecoration)
    }
}
