/*
 * Shows a two-tab wallet screen in a ViewPager: the first tab holds a native wallet fragment and
 * the second a web wallet page. A menu item opens a finance detail page in WebViewActivity.
 * initViews connects the adapter and the tab layout, then posts a VersionEvent.
 * refreshNativeFragment lets callers refresh the first tab in place without recreating it.
 */
package me.zennerel.common.activity

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem

import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.network.api.ApiUrls
import app.json.rx.RxBus
import app.util.makeFragmentName

import kotlinx.android.synthetic.main.common_activity_wallet.*

import me.zennerel.common.fragment.WalletNativeFragment
import me.zennerel.common.fragment.WalletWebFragment
import me.zennerel.core.event.VersionEvent

open class WalletActivity : BaseActivity() {

    @JvmField
    var pagerAdapter: TabPagerAdapter? = null

    override fun onNavigateBack() {
        finish()
    }

    /**
     * Back presses go through onNavigateBack, so overriding onNavigateBack also changes what the
     * back key does.
     */
    override fun onBackPressed() {
        onNavigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_wallet)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.finance_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_finance_detail) {
            openFinanceDetail()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun initViews() {
        setTitle(R.string.title_recharge)
        pagerAdapter = TabPagerAdapter(supportFragmentManager)
        // With only two pages, a limit of 2 keeps both alive while the user switches tabs.
        vp_charge.offscreenPageLimit = 2
        vp_charge.adapter = pagerAdapter
        vp_charge.currentItem = 0
        tabs_charge.setupWithViewPager(vp_charge)
        RxBus.get().post(VersionEvent())
    }

    /**
     * Finds the first page by the tag that makeFragmentName builds from the pager id and position
     * 0. If that page has not been created yet, or is of another type, the call does nothing.
     */
    fun refreshNativeFragment(eventType: Int) {
        (supportFragmentManager.findFragmentByTag(makeFragmentName(vp_charge.id, 0)) as? WalletNativeFragment)?.refresh(eventType)
    }

    class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return WalletNativeFragment.newInstance()
                1 -> return WalletWebFragment.newInstance(ApiUrls.WebUrls.walletUrl())
            }
            // While getCount returns 2, only positions 0 and 1 are requested; any other position
            // still gets a native fragment.
            return WalletNativeFragment()
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return "我的口粮"
                1 -> return "我的粮票"
            }
            return ""
        }
    }

    fun openFinanceDetail() {
        val intent = Intent(this, WebViewActivity::class.java)
        // The page to open is passed under the "url" extra key.
        intent.putExtra("url", ApiUrls.WebUrls.financeDetailUrl())
        startActivity(intent)
    }
}
