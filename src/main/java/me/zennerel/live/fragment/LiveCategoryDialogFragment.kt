package me.zennerel.live.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.live.redenvelope.CategoryPresenter
import live.chat.adapter.CategoryAdapter
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R

/** The owner picks the room's voice category; the current one is shown first. */
class LiveCategoryDialogFragment : BaseDialogFragment() {
    private var presenter: CategoryPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.live_dialog_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_current_category).text = arguments?.getString("category") ?: ""
        val presenter = CategoryPresenter(this).also { presenter = it }
        val adapter = CategoryAdapter(context, arguments?.getInt("index") ?: 0, presenter)
        view.findViewById<RecyclerView>(R.id.rv_categories).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        presenter.load(adapter)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onDestroyView() {
        presenter?.destroy()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(category: String?, index: Int) = LiveCategoryDialogFragment().apply {
            arguments = Bundle().apply {
                putString("category", category)
                putInt("index", index)
            }
        }
    }
}
