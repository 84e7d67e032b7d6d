/*
 * Hosts the label-editing screen and acts as the view for an EditLabelsPresenter, which is created
 * and loaded in onCreate before the click listeners are bound, and released in onDestroy. The
 * presenter's data reaches the screen through three adapter setters, one for each list: all
 * labels, recommended labels and selected labels. Counters, visibility toggles and popups are
 * driven through the public methods. Label queries and actions are forwarded to the presenter, so
 * they yield null or do nothing while it is absent. Cancelling finishes only this screen, but back
 * and clearAndFinish also empty ActivityStack.activities.
 */
package me.zennerel.user.userinfo.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.decoration.SpaceItemDecoration as SpacingDecoration
import app.navigation.ActivityStack
import app.util.dip
import me.zennerel.lark.R
import app.lib.user.list.adapter.LabelsListAdapter
import app.lib.user.list.adapter.RecommendLabelsAdapter
import app.lib.user.list.adapter.SelectedLabelsAdapter
import app.lib.user.list.presenter.EditLabelsPresenter
import user.userinfo.popup.LabelRulePopup
import user.userinfo.popup.LabelSearchPopup
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.user_activity_edit_labels.*
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.core.model.userInfo.SubLabel

@Route(path = "/user/EditLabelsActivity")
class EditLabelsActivity : BaseActivity() {
    /**
     * Nullable, so every forwarding method below uses safe calls; it stays null until onCreate
     * runs.
     */
    var presenter: EditLabelsPresenter? = null

    private var ruleWindow: LabelRulePopup? = null

    private var searchWindow: LabelSearchPopup? = null


    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_edit_labels)
        presenter = EditLabelsPresenter(this)
        presenter?.load()
        bindClickListeners()
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    /**
     * Returns null when no presenter exists, otherwise whatever the presenter's subLabels() gives.
     */
    fun getSubLabels() = presenter?.subLabels()

    fun setLabelsListAdapter(labelsAdapter: LabelsListAdapter) {
        // The three lists all use the same spacing values, converted from dp through dip().
        val decoration = SpacingDecoration(
                dip(0), dip(0), dip(15),
                dip(13))
        rcv_labels_list.addItemDecoration(decoration)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_labels_list.layoutManager = layoutManager
        rcv_labels_list.adapter = labelsAdapter

    }

    fun setRecommendLabelsAdapter(recommendAdapter: RecommendLabelsAdapter) {
        val layoutManager = FlowLayoutManager()
        // Vertical scrolling is turned off on the recommended list's flow layout, unlike the
        // selected list, which keeps the manager's default.
        layoutManager.setCanScrollVertically(false)
        val decoration = SpacingDecoration(
                dip(0), dip(0), dip(15),
                dip(13))
        rcv_recommend_labels.addItemDecoration(decoration)
        rcv_recommend_labels.layoutManager = layoutManager
        rcv_recommend_labels.adapter = recommendAdapter
    }

    fun setSelectedLabelsAdapter(labelsAdapter: SelectedLabelsAdapter) {
        val layoutManager = FlowLayoutManager()
        val decoration = SpacingDecoration(
                dip(0), dip(0), dip(15),
                dip(13))
        rcv_selected_labels.addItemDecoration(decoration)
        rcv_selected_labels.layoutManager = layoutManager
        rcv_selected_labels.adapter = labelsAdapter
    }

    fun updateSelectNumber(selectNum: Int) {
        // Renders the count against a fixed limit, e.g. 3 gives "3/10".
        tv_label_select_number.text = String.format("%s/10", selectNum)
        // Only zero switches to the location hint; a nonzero count does not bring the selected
        // list back, which takes a separate call to showSelectedLabels.
        if (selectNum == 0) {
            showLocationHint()
        }
    }

    fun isRecommendVisible(): Boolean {
        return rcv_recommend_labels.visibility == View.VISIBLE
    }

    /**
     * Three-valued: null means there is no presenter, not that the label is unselected.
     */
    fun isLabelSelected(labelId: Int): Boolean? {
        return presenter?.isLabelSelected(labelId)
    }

    fun toggleLabel(label: SubLabel) {
        presenter?.toggleLabel(label)
    }

    /**
     * Reads the labels straight from the selected-labels adapter held by the presenter.
     */
    fun getSelectedLabels() = presenter?.selectedAdapter()?.labels

    fun hideRecommendLabels() {
        rcv_recommend_labels.visibility = View.GONE
    }

    fun hideGetMoreLabels() {
        tv_get_more_labels.visibility = View.GONE
    }

    /**
     * The hint and the selected list are shown as exclusive alternatives; showSelectedLabels
     * reverses both.
     */
    fun showLocationHint() {
        iv_label_location.visibility = View.VISIBLE
        rcv_selected_labels.visibility = View.GONE
    }

    fun showSelectedLabels() {
        iv_label_location.visibility = View.GONE
        rcv_selected_labels.visibility = View.VISIBLE
    }

    private fun bindClickListeners() {
        tv_cancel.setOnClickListener { finish() }
        tv_search_labels.setOnClickListener {
            if (searchWindow != null)
                searchWindow = null
            // Each click builds a fresh popup, anchored below the toolbar.
            searchWindow = LabelSearchPopup(this@EditLabelsActivity)
            searchWindow?.showAsDropDown(toolbar)
        }
        iv_label_rule.setOnClickListener {
            if(ruleWindow != null)
                ruleWindow = null
            // The callback keeps the arrow visible while the popup reports it is shown; INVISIBLE
            // rather than GONE keeps the arrow's layout space.
            ruleWindow = LabelRulePopup(this@EditLabelsActivity,
                    callback = { isShow ->
                        if(isShow) iv_label_rule_arrow.visibility = View.VISIBLE
                        else iv_label_rule_arrow.visibility = View.INVISIBLE
                    }
            )
            ruleWindow?.showAt(iv_label_rule_arrow)
        }
        tv_get_more_labels.setOnClickListener {
            presenter?.loadMoreLabels()
        }
        tv_save_labels.setOnClickListener {
            presenter?.save()
        }
    }

    fun showNextButtonText() {
        tv_save_labels.setText(R.string.next)
    }

    fun trackOperation(operation: String, source: String, location: String?) {
        presenter?.trackOperation(operation, source, location)
    }

    fun searchLabel(keyword: String) {
        presenter?.searchLabel(keyword)
    }

    /**
     * Empties the shared activity list, then finishes this activity.
     */
    override fun clearAndFinish() {
        ActivityStack.activities.clear()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling, so the shared activity list is also emptied on
        // back.
        ActivityStack.activities.clear()
        finish()
    }
}
