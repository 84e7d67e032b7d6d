/*
 * Shows a user's relationships as four ViewPager tabs: buddies, favorites, fans and clusters, at
 * positions 0 to 3. A lazily built RelationshipPresenter is started in onCreate. Through
 * setupPager, the pager adapter and the first tab are applied. The set*Count methods record
 * per-tab counts in one RelationCountModel and retitle the screen when the count belongs to the
 * visible tab; clearAndFinish posts that model on RxBus. Click streams for search and sort are
 * throttled and registered with the presenter's disposables. Sorting is applied only to the buddy
 * fragment at position 0.
 */
package me.zennerel.user.userinfo.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import app.json.rx.RxBus
import app.navigation.RouteNavigator
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.lib.user.list.presenter.RelationshipPagerAdapter
import app.lib.user.list.presenter.RelationshipPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_relationship_list.*
import me.zennerel.core.model.userInfo.RelationCountModel
import me.zennerel.user.search.activity.SearchBridgeActivity
import me.zennerel.user.userinfo.fragment.BuddyListFragment
import me.zennerel.user.userinfo.fragment.ClusterListFragment
import me.zennerel.user.userinfo.fragment.FanListFragment
import me.zennerel.user.userinfo.fragment.FavoriteListFragment
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import app.util.makeFragmentName

@Route(path = "/user/RelationshipListActivity")
class RelationshipListActivity : BaseActivity() {
    /**
     * LazyThreadSafetyMode.NONE skips locking; the first access, presenter.start() in onCreate,
     * builds it.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { RelationshipPresenter(this) }
    /**
     * Mirrors the pager position; the count setters compare against it to decide whether to change
     * the title.
     */
    private var selectedTab = 0
    /**
     * Created on the first count update; if no count ever arrives, clearAndFinish posts nothing.
     */
    private var relationCount: RelationCountModel? = null
    /**
     * Held so a second tap while the dialog is open does not stack another one.
     */
    private var sortDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_relationship_list)
        if(!AppConfig.isCallEnabled()) findViewById<View>(R.id.line).visibility = View.GONE
        presenter.start()
        bindSearchAndSortClicks()
    }

    fun sortBuddies(sort: Int) {
        // Fragments are found by the tag built from the pager id and position; the safe cast makes
        // this a no-op if tab 0 is not yet created.
        val fragment = supportFragmentManager.findFragmentByTag(makeFragmentName(vp_relationship.id, 0))
        (fragment as? BuddyListFragment)?.selectTab(sort)
    }


    fun bindSearchAndSortClicks() {
        // throttleFirst passes the first click in each 500 ms window, e.g. taps at 0, 200 and 600
        // ms open search at 0 and 600; the empty error handler discards errors.
        presenter.addDisposable(RxView.clicks(fl_search_relation)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startActivity(Intent(this, SearchBridgeActivity::class.java))
                }, {}))
        presenter.addDisposable(RxView.clicks(iv_buddy_sort)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showSortDialog()
                }, {}))
    }

    private fun showSortDialog() {
        if(sortDialog != null && sortDialog!!.isShowing) return
        val builder = AlertDialog.Builder(this)
                .setTitle("排序")
                .setItems(arrayOf("身边的老爷", "与我通话最多", "登录时间", "取消"),
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            when(i) {
                                0 -> sortBuddies(4)
                                1 -> sortBuddies(3)
                                2 -> sortBuddies(1)
                                3 -> sortDialog?.dismiss()
                            }
                        })
        sortDialog = builder.create()
        sortDialog!!.disableAssistAndAutoFill()
        sortDialog?.show()
    }

    fun setupPager(relationShipAdapter: RelationshipPagerAdapter, selected: Int) {
        // A limit of 4 keeps every other tab's fragment alive, so showTab and sortBuddies can
        // still find them by tag.
        vp_relationship.offscreenPageLimit = 4
        vp_relationship.adapter = relationShipAdapter
        // The page is set before the listener is added, so onPageSelected does not fire for it;
        // selectedTab and the sort icon are therefore set by hand here.
        vp_relationship.currentItem = selected
        selectedTab = selected
        vp_relationship.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                selectedTab = position
                showTab(position)
            }
        })
        tabs_relationship.setupWithViewPager(vp_relationship)
        updateSortVisibility(selected)
    }

    /**
     * Runs on each page change: only tab 0 shows the sort icon, each tab's fragment is refreshed
     * if present, and a per-tab analytics event is tracked. Other positions do nothing.
     */
    private fun showTab(position: Int) {
        val fragmentName = makeFragmentName(vp_relationship.id, position)
        val fragment = supportFragmentManager.findFragmentByTag(fragmentName)
        when (position) {
            0 -> {
                iv_buddy_sort.visibility = View.VISIBLE
                (fragment as? BuddyListFragment)?.updateTabCount()
                SensorsDataAPI.sharedInstance(this).track("clickFriendTab", JSONObject())
            }
            1 -> {
                iv_buddy_sort.visibility = View.INVISIBLE
                (fragment as? FavoriteListFragment)?.requestFavoriteList()
                SensorsDataAPI.sharedInstance(this).track("clickLikeTab", JSONObject())
            }
            2 -> {
                iv_buddy_sort.visibility = View.INVISIBLE
                (fragment as? FanListFragment)?.updateTabCount()
                SensorsDataAPI.sharedInstance(this).track("clickLikedTab", JSONObject())
            }
            3 -> {
                iv_buddy_sort.visibility = View.INVISIBLE
                (fragment as? ClusterListFragment)?.updateTabCount()
                SensorsDataAPI.sharedInstance(this).track("clickGroupTab", JSONObject())
            }
        }
    }

    fun updateSortVisibility(tab: Int) {
        if (tab == 0) iv_buddy_sort.visibility = View.VISIBLE
        else iv_buddy_sort.visibility = View.INVISIBLE
    }


    /**
     * Posts the collected counts before the base class finishes, so any subscriber sees the last
     * values.
     */
    override fun clearAndFinish() {
        relationCount?.let {
            RxBus.get().post(it)
        }
        super.clearAndFinish()
    }

    fun setFriendsCount(t: Int, count: Int) {
        updateCount(t, count)
        // Negative counts are shown as 0 in the title but stored unchanged, e.g. -1 titles "(0)"
        // while relationCount keeps -1.
        if(selectedTab == t) setTitle("友達(${if(count < 0) 0 else count})")
    }

    fun setLikesCount(t: Int, count: Int) {
        updateCount(t, count)
        if(selectedTab == t) setTitle("喜欢(${if(count < 0) 0 else count})")
    }

    fun setFansCount(t: Int, count: Int) {
        updateCount(t, count)
        if(selectedTab == t) setTitle("粉丝(${if(count < 0) 0 else count})")
    }

    fun setGroupsCount(t: Int, count: Int) {
        updateCount(t, count)
        if(selectedTab == t) setTitle("群组(${if(count < 0) 0 else count})")
    }

    private fun updateCount(t: Int, count: Int) {
        // Any t outside 0 to 3 still creates the model but sets no field.
        if(relationCount == null) relationCount = RelationCountModel()
        when(t) {
            0 -> relationCount?.friendsCount = count
            1 -> relationCount?.followeesCount = count
            2 -> relationCount?.followersCount = count
            3 -> relationCount?.chatRoomsCount = count
        }
    }

    fun exitToDiscovery() {
        // With calls enabled, it routes to the discovery screen; otherwise it returns RESULT_OK to
        // the caller. It finishes in both cases.
        if(AppConfig.isCallEnabled()) {
            RouteNavigator.navigate(this, "/call/DiscoveryActivity")
            finish()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
