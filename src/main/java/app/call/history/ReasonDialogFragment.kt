package app.call.history

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.core.model.setting.Reason
import me.zennerel.lark.R

/** Lists report reasons (ReasonAdapter); a tap hands the reason's textId and isReport on and closes. */
class ReasonDialogFragment : BaseDialogFragment() {
    private var onReason: ((Int, Boolean) -> Unit)? = null

    fun setOnReasonClickListener(listener: (Int, Boolean) -> Unit) {
        onReason = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val reasons = arguments?.getParcelableArrayList<Reason>("reasons") ?: arrayListOf()
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ReasonAdapter(requireContext(), reasons) { textId, isReport ->
            onReason?.invoke(textId, isReport)
            dismissDialog()
        }
        return AlertDialog.Builder(requireContext()).setTitle(R.string.call_report_title).setView(list)
                .setNegativeButton(android.R.string.cancel, null).create()
    }

    companion object {
        fun newInstance(reasons: ArrayList<Reason>) = ReasonDialogFragment().apply {
            arguments = Bundle().apply { putParcelableArrayList("reasons", reasons) }
        }
    }
}
