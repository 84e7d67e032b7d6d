package me.zennerel.common.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.album.adapter.DissReasonAdapter
import kotlinx.android.synthetic.main.common_dialog_moments_diss.*
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.core.model.userInfo.DelFriendInfo
import me.zennerel.lark.R

/** Asks why a moment is dissed; a tapped reason is handed on as its type, confirmed. */
class MomentsDissDialogFragment : BaseDialogFragment() {
    private var listener: ((Int, Boolean) -> Unit)? = null

    fun setOnDissTypeChangedListener(l: (type: Int, confirm: Boolean) -> Unit) {
        listener = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.common_dialog_moments_diss, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ids = arguments?.getIntArray("ids") ?: IntArray(0)
        val names = arguments?.getStringArray("names") ?: arrayOf()
        val adapter = DissReasonAdapter(view.context) { type ->
            dismissDialog()
            listener?.invoke(type, true)
        }
        rcv_diss_reasons.layoutManager = LinearLayoutManager(view.context)
        rcv_diss_reasons.adapter = adapter
        adapter.setData(ArrayList(ids.indices.map { i -> DelFriendInfo().apply { reason_id = ids[i]; reason_name = names.getOrNull(i) } }))
        tv_diss_cancel.setOnClickListener { dismissDialog() }
    }

    companion object {
        fun newInstance(reasons: List<DelFriendInfo>) = MomentsDissDialogFragment().apply {
            arguments = Bundle().apply {
                putIntArray("ids", reasons.map { it.reason_id }.toIntArray())
                putStringArray("names", reasons.map { it.reason_name }.toTypedArray())
            }
        }
    }
}
