/*
 * Hosts the moments tab: a pager of child pages with a tab strip bound to it, plus a publish
 * button that opens the post screen. The pager and tabs are wired in onViewCreated, so the page
 * lookup returns null until the view exists. Refresh requests and visibility changes go only to
 * the selected child page, which is found by its tag in the child fragment manager.
 */
package me.zennerel.lark.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_tab_moments.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.lark.R
import app.home.ui.MomentsPagerAdapter
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.moments.fragment.MomentsIndexFragment
import app.util.makeFragmentName

class TabMomentsFragment : BaseFragment() {

    companion object {

        fun newInstance() = TabMomentsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_moments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the child fragment manager, so the pages belong to this fragment, and
        // that is the manager getCurrentPageFragment searches.
        val adapter = MomentsPagerAdapter(childFragmentManager)
        // Keeps up to two pages on each side of the current one alive off screen, so switching
        // tabs does not rebuild them.
        vp_moments.offscreenPageLimit = 2
        vp_moments.adapter = adapter
        vp_moments.currentItem = 0
        tl_moments.setupWithViewPager(vp_moments)
        iv_publish_moments.setOnClickListener {
            activity?.apply {
                startActivity(Intent(this, MomentsPostActivity::class.java))
            }
        }
    }

    fun getCurrentPageFragment(): MomentsIndexFragment? {
        val viewPager = vp_moments ?: return null
        // Position 0 maps to tag index 0, and any other position maps to 1.
        val name = if (viewPager.currentItem == 0) makeFragmentName(viewPager.id, 0) else makeFragmentName(viewPager.id, 1)
        val fragment = childFragmentManager.findFragmentByTag(name)
        // Returns null if the page has not been created yet or is some other fragment type.
        return if (fragment is MomentsIndexFragment) {
            fragment
        } else
            null
    }

    fun refresh() {
        val fragment = getCurrentPageFragment()
        fragment?.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val fragment = getCurrentPageFragment()
        fragment?.hiddenChanged(hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
