/*
 * Runs a full-screen search over the edit-labels activity's sub-labels. Each text change in the
 * keyword box filters labels by a case-insensitive substring match and shows the matches in a flow
 * layout, or shows the empty view when nothing matches. Tapping a result checks the activity's
 * selection rules, toggles the label, records an add operation and closes the popup. The activity
 * owns all label state: this popup reads it through getSubLabels and getSelectedLabels and changes
 * it only through toggleLabel. The text-change subscription is disposed when the popup is
 * dismissed.
 */
package user.userinfo.popup

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.widget.CustomToast
import me.zennerel.common.decoration.SpaceItemDecoration as SpaceDecoration
import app.util.PhoneUtils
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import app.res2.StringRes
import app.modules.user.userinfo.adapter.LabelListAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.core.model.userInfo.SubLabel
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import app.util.dip

class LabelSearchPopup(val activity: EditLabelsActivity):PopupWindow() {

    private var labelList: RecyclerView? = null
    private var emptyView: FrameLayout? = null
    /**
     * lateinit is used because this is assigned only in initViews, which runs only when an
     * inflater was obtained.
     */
    private lateinit var etSearchLabel: EditText
    private var adapter: LabelListAdapter? = null
    private var disposable: Disposable? = null

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        inflater?.let {
            val view = it.inflate(LayoutRes.user_pop_search_labels, null)
            contentView = view
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            isFocusable = true
            isOutsideTouchable = true
            initViews(view)
            update()
        }
    }

    override fun dismiss() {
        // Every close path ends here, including Cancel and picking a label, so filtering stops
        // once the popup closes.
        disposable?.dispose()
        super.dismiss()
    }

    fun showEmpty() {
        emptyView?.visibility = View.VISIBLE
    }

    fun hideEmpty() {
        emptyView?.visibility = View.GONE
    }

    fun initViews(view: View) {
        labelList = view.findViewById(IdRes.rcv_search_labels)
        emptyView = view.findViewById(IdRes.fl_empty)
        etSearchLabel = view.findViewById(IdRes.et_keyword)

        val tvCancel = view.findViewById<TextView>(IdRes.tv_cancel)
        tvCancel.setOnClickListener { dismiss() }

        adapter = LabelListAdapter(activity){
            val labels = activity.getSelectedLabels()
            // At most 10 labels may be selected, and a null selection counts as 0. With 10 already
            // selected, a tap only shows the limit toast.
            if ((labels?.size ?: 0) >= 10){
                CustomToast.show3(activity,activity.getString(StringRes.label_number_limit_tip),0)
                return@LabelListAdapter
            }else{
                // When a label's selection is 2 and the activity reports its groupId as already
                // selected, the tap is refused with the single-selection toast.
                if (it.selection == 2 && activity.isLabelSelected(it.groupId) == true){
                    CustomToast.show3(activity,activity.getString(StringRes.label_single_selection_tip),0)
                    return@LabelListAdapter
                }
                activity.toggleLabel(it)
                activity.trackOperation("add","search",it.name)
                dismiss()
            }

        }
        setUpView(adapter!!)

        // textChangeEvents emits the current text as soon as it is subscribed, so an empty box
        // clears the adapter right away.
        disposable = RxTextView.textChangeEvents(etSearchLabel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The text is read from the field rather than from the event, so it always
                    // matches what is on screen.
                    val s = etSearchLabel.text.toString()
                    if (TextUtils.isEmpty(s)) {
                        adapter?.clear()
                    } else {
                        filterLabels(s)
                    }
                })
    }

    fun setUpView(adapter: LabelListAdapter) {
        val flowLayoutManager = FlowLayoutManager()
        val spaceDecoration = SpaceDecoration(activity.dip(6f), activity.dip(0f), activity.dip(6f), activity.dip(13f))
        labelList?.addItemDecoration(spaceDecoration)
        labelList?.layoutManager = flowLayoutManager
        labelList?.adapter = adapter
    }

    private fun filterLabels(s: String) {
        val labels = activity.getSubLabels()
        val selectedLabels = activity.getSelectedLabels()
        // With no sub-labels loaded, the method returns before changing the list or the empty
        // view, so earlier results stay visible.
        if (labels == null || labels.size == 0) {
            return
        }

        val filteredLabels = ArrayList<SubLabel>()
        labels.forEachIndexed { index, label ->
            val name = label.name.toLowerCase()
            val s1 = s.toLowerCase()
            // A search for Ru matches a label named running, because both sides are lowercased.
            if (name.contains(s1)){
                // carry the chosen state over from the already selected labels
                if (selectedLabels != null && selectedLabels.size > 0){
                    selectedLabels.forEachIndexed { index, selectedLabel ->
                        if (label.labelId == selectedLabel.labelId){
                            // Only matching labels are updated here; a match absent from the
                            // selected list keeps whatever isChosen value it already had.
                            label.isChosen = selectedLabel.isChosen
                        }
                    }
                }
                filteredLabels.add(label)
            }

        }

        // The activity is told the search term whether or not anything matched.
        if (filteredLabels.size > 0){
            hideEmpty()
            adapter?.setData(filteredLabels)
            activity.searchLabel(s)
        }else{
            adapter?.clear()
            showEmpty()
            activity.searchLabel(s)
        }
    }
}
