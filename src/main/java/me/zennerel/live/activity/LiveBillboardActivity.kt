/*
 * Shows the live billboard in a tabbed ViewPager and switches between income and consumption
 * rankings from the options menu, with a BillboardController handling data loading. The controller
 * is created with the activity at construction and is destroyed before the activity's own
 * teardown. A page-switch counter, raised through onPageSwitched, triggers a full load when it
 * reaches exactly four. A page-selection subscription repeats that load on each tab change while
 * the counter stays at four.
 */
package me.zennerel.live.activity

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import me.zennerel.common.base.BaseActivity
import app.client.common.StatusBarConfig
import me.zennerel.lark.R
import app.live.redenvelope.BillboardController
import app.live.redenvelope.BillboardPagerAdapter
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_activity_billboard.*

class LiveBillboardActivity : BaseActivity() {

    val presenter = BillboardController(this)

    private var pageSwitchCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status-bar flag exists only from API 23 (M), hence the version check next to
        // the configuration switch.
        if (StatusBarConfig.useLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        setContentView(R.layout.live_activity_billboard)
        setTitle(R.string.title_live_billboard_income)
        loadBillboard()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.live_billboard, menu)
        return true
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_billboard_in -> {
                setTitle(R.string.title_live_billboard_income)
                presenter.showIncome()
            }
            R.id.menu_billboard_out -> {
                setTitle(R.string.title_live_billboard_consume)
                presenter.showConsume()
            }
        }

        // Returning the superclass result lets items not matched here fall through to the default
        // handling.
        return super.onOptionsItemSelected(item)
    }

    fun getPageSwitchCount(): Int {
        return pageSwitchCount
    }

    fun onPageSwitched() {
        pageSwitchCount++
        if (pageSwitchCount == 4) {
            presenter.loadAll()
        }
    }

    fun getCurrentPageIndex(): Int {
        // Returns -1 when the pager view is not found.
        return vp_container?.currentItem ?: -1
    }

    fun setupViewPager(adapter: BillboardPagerAdapter) {
        // Keeps up to four pages on each side of the current one alive.
        vp_container.offscreenPageLimit = 4
        vp_container.adapter = adapter
        tabs_info.setupWithViewPager(vp_container)
        presenter.addDisposable(
                RxViewPager.pageSelections(vp_container)
                        .subscribe(Consumer<Int> {
                            if (pageSwitchCount == 4) {
                                presenter.loadAll()
                            }
                        })
        )
    }

    fun loadBillboard() {
        presenter.loadData()
    }
}
