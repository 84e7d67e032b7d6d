/*
 * Lets the user choose a label from a primary and a secondary list, with LiveSettingLabelPresenter
 * supplying both adapters and the current label text through the setup methods. Both the back icon
 * and the system back key call presenter.goBack, so the presenter alone decides when the screen
 * closes.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.live_activity_setting_label.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.live.adapter.PrimaryLabelAdapter
import me.zennerel.live.adapter.SecondaryLabelAdapter
import me.zennerel.live.presenter.LiveSettingLabelPresenter

class LiveSettingLabelActivity : BaseActivity() {

    val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveSettingLabelPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_setting_label)

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.goBack()
            }
        })

        // Runs after the content view and click listener are set, because the presenter fills the
        // views during init.
        presenter.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun onBackPressed() {
        // super is not called, so the activity stays open unless the presenter finishes it.
        presenter.goBack()
    }

    fun setupPrimaryList(adapter: PrimaryLabelAdapter) {
        // Each list gets its own LinearLayoutManager because one layout manager cannot serve two
        // RecyclerViews.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Fixed size means a change in item content does not force the RecyclerView to lay itself
        // out again.
        rv_label_primary.setHasFixedSize(true)
        rv_label_primary.setLayoutManager(linearLayoutManager)
        rv_label_primary.setAdapter(adapter)
    }

    fun setupSecondaryList(adapter: SecondaryLabelAdapter) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_label_secondary.setHasFixedSize(true)
        rv_label_secondary.setLayoutManager(linearLayoutManager)
        rv_label_secondary.setAdapter(adapter)
    }

    fun setCurrentLabel(text: String) {
        tv_current_label.text = text
    }

    companion object
}
