package me.zennerel.moments.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.json.rx.JsonRx
import app.moments.presenter.MomentsPresenter
import app.moments2.MomentsAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.moments_fragment_index.*
import me.zennerel.call.activity.AnonycallDispatchActivity
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.PwError
import me.zennerel.core.model.moments.MomentsModel
import me.zennerel.lark.R

/** One feed page of the moments tab: type 1 recommended, 2 friends; pull to refresh, paged. */
class MomentsIndexFragment : BaseFragment() {
    companion object {
        fun newInstance(type: Int) = MomentsIndexFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    private var presenter: MomentsPresenter? = null
    private var adapter: MomentsAdapter? = null
    private var end = 0
    private var loading = false
    val type get() = arguments?.getInt("type", 1) ?: 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.moments_fragment_index, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val p = MomentsPresenter(requireActivity())
        val a = MomentsAdapter(requireContext(), p) { startActivity(Intent(context, AnonycallDispatchActivity::class.java)) }
        p.feedAdapter = a
        presenter = p
        adapter = a
        table_view_moments.setAdapter(a)
        table_view_moments.setOnRefreshListener { load(true) }
        table_view_moments.setOnLoadMoreListener { if (a.hasMore) load(false) }
        load(true)
    }

    fun refresh() = load(true)

    /** A hidden page stops its voice; a shown one with nothing loaded loads again. */
    fun hiddenChanged(hidden: Boolean) {
        if (hidden) presenter?.stopVoice() else if (adapter?.isEmpty() == true) load(true)
    }

    private fun load(refresh: Boolean) {
        if (loading || view == null) return
        loading = true
        table_view_moments.isRefreshing = refresh
        ApiClient.get().getMoments(mapOf("type" to type, "start" to if (refresh) 0 else end))
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<MomentsModel>() {
                    override fun onSubscribe(d: Disposable) {
                        presenter?.addDisposable(d)
                    }

                    override fun onSuccess(t: MomentsModel) {
                        val a = adapter ?: return
                        end = t.end
                        a.hasMore = t.hasMore
                        if (refresh) a.setData(t.moments) else a.addData(t.moments)
                        // The discovery entrance closes the recommended feed.
                        if (!t.hasMore && type == 1 && !a.isEmpty()) {
                            a.addEntranceItem()
                            a.notifyItemInserted(a.items.size - 1)
                        }
                        tv_moments_empty?.visibility = if (a.isEmpty()) View.VISIBLE else View.GONE
                        done()
                    }

                    override fun onError(error: PwError) = done()
                })
    }

    private fun done() {
        loading = false
        table_view_moments?.isRefreshing = false
    }

    override fun onDestroyView() {
        presenter?.destroy()
        presenter = null
        loading = false
        super.onDestroyView()
    }
}
