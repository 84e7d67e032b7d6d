/*
 * Dialog that lists reasons for not being interested in a greeting and reports the user's choice
 * to the hosting GreetListActivity. newInstance packs the user id, source and reason list into the
 * arguments. onViewCreated unpacks them and builds the list, and onStart sizes the window. Picking
 * reason id 1 while the adapter reports it as on opens the host's custom reason dialog; any other
 * pick submits that reason with empty text. If the host is not a GreetListActivity, nothing is
 * reported.
 */
package me.zennerel.im.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.im_dialog_greet_diss.*
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.core.model.setting.Reason
import me.zennerel.lark.R
import me.zennerel.im.activity.GreetListActivity
import app.album.adapter.GreetingReasonAdapter as GreetDissAdapter

/**
 * 打招呼不感兴趣原因选择
 */
class ImGreetDissDialogFragment : BaseDialogFragment() {

    /**
     * These defaults remain when the fragment has no arguments.
     */
    private var userId: Int = 0
    private var reasons: ArrayList<Reason> = arrayListOf()
    private var source: String? = null

    companion object {
        /**
         * The bundle keys must match the ones read back in loadArguments; source may be null.
         */
        fun newInstance(userId: Int, reasonList: ArrayList<Reason>, source: String?): ImGreetDissDialogFragment {
            var fragment = ImGreetDissDialogFragment()
            var bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putString("source", source)
            bundle.putParcelableArrayList("reasons", reasonList)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is DialogFragment.STYLE_NORMAL, combined with the AnimDialogLoading theme.
        setStyle(0, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_dialog_greet_diss, container, false)
    }

    override fun onStart() {
        super.onStart()
        var metrics: DisplayMetrics = resources.displayMetrics
        // The width is 90% of the screen, for example 1080 px wide gives 972 px, while the height
        // wraps the content; this is done in onStart so the dialog window exists.
        val width = (metrics.widthPixels * 0.9).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupList()
    }

    fun loadArguments() {
        var argument = arguments

        if (argument != null) {
            userId = argument.getInt("userId", 0)
            reasons = argument.getParcelableArrayList("reasons")
            source = argument.getString("source")
        }
    }

    fun setupList() {
        var ct = context
        var linearLayoutManager = LinearLayoutManager(ct)
        linearLayoutManager.setOrientation(1)
        rcl_greeting_diss.layoutManager = linearLayoutManager
        // The adapter needs a host activity, so building the list while detached throws a
        // RuntimeException.
        var adapter = GreetDissAdapter(activity ?: throw RuntimeException()) { selectedReasonId, isOn ->
            if (isOn && selectedReasonId == 1) {
                var act = activity

                if (act is GreetListActivity) {
                    dismiss()
                    act.showCustomReasonDialog(userId, null)
                }
            } else {
                var act = activity
                if (act is GreetListActivity) {
                    // isOn is passed on as isReport, and the text is empty because no custom
                    // reason was typed.
                    act.submitReason(userId, "", selectedReasonId, isOn, null)
                }
                dismiss()
            }
        }

        tv_cancel_diss.setOnClickListener {
            dismiss()
        }
        // The reasons come from loadArguments, which must run first, as onViewCreated ensures.
        adapter.setData(reasons)
        rcl_greeting_diss.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun setContent(string: String?) {

    }
}
