/*
 * Drives a paginated block list: it owns the BlockListAdapter, requests pages from the block-list
 * API using a cursor and an offset, and appends or replaces the adapter's rows. Construction wires
 * the adapter into the view and shows the refreshing indicator. Only loadBlockList's callbacks
 * hide that indicator. Removing an entry calls the unblock API and drops the row at the given
 * position once the call succeeds.
 */
package account.social.binding

import app.block.BlockListAdapter
import app.analytics.Analytics
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.base.BasePresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.userInfo.BlockListModel
import me.zennerel.core.model.userInfo.BlockModel
import me.zennerel.lark.setting.activity.BlockListActivity
import org.json.JSONObject

class BlockPresenter(private val activity: BlockListActivity) : BasePresenter<BlockListActivity>(activity){

    private val adapter = BlockListAdapter(activity, this)

    /**
     * These are the paging values sent with the next request: offset is the previous response's
     * end, and nextCursor is the blockedTime of the last user received. A refresh resets them to 0
     * and null.
     */
    var offset = 0
    var nextCursor: String? = null

    init {
        view?.setUpView(adapter)
        // This only shows the indicator and makes no request, so a caller must invoke
        // loadBlockList before hideRefreshing can ever run.
        view?.showRefreshing()
    }

    fun getAdapter(): BlockListAdapter {
        return adapter
    }

    /**
     * remove from block list
     * @param model
     * @param position
     */
    fun removeFromBlockList(model: BlockModel, position: Int) {
        // The row is removed only in onNext, so a failed request leaves the list unchanged. The
        // row is looked up by its model then, as rows removed in between move it from position.
        ApiClient.AdApi.builder().unblockUser(model.userId)
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        val current = adapter.items.indexOf(model)
                        if (current >= 0) adapter.removeAt(current)
                        view?.showToast("解除黑名单成功")
                    }
                })


    }

    /**
     * @param model
     */
    fun openChat(model: BlockModel) {
        // Builds an Analytics from the activity, targets the blocked user's id and starts it, with
        // no request made here.
        val analytics = Analytics.from(activity)
        analytics.setTargetUserId(model.userId)
        analytics.start()
    }

    /**
     * show block item more
     * @param model
     * @param position
     */
    fun showBlockItem(model: BlockModel, position: Int) {
        view?.showBlockMenu(model, position)
    }

    /**
     * load block list
     * @param refresh
     */
    fun loadBlockList(refresh: Boolean) {
        if (refresh) {
            nextCursor = null
            offset = 0
        }
        // Example: after a page whose last user has blockedTime T and whose end is 20, the map
        // holds next=T and start=20. After a refresh it holds only start=0, because nextCursor is
        // null.
        val map = HashMap<String, Any>()
        nextCursor?.let { map.put("next", it) }
        map.put("start", offset)
        ApiClient.AdApi.builder().getBlockList(map)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : Observer<BlockListModel> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(blockListModel: BlockListModel) {
                        view?.hideRefreshing()
                        // Clearing waits until the new page has arrived. The old rows stay visible
                        // while refreshing and remain if the request fails.
                        if (refresh) {
                            adapter.clear()
                        }
                        bindBlockList(blockListModel)
                    }

                    override fun onError(e: Throwable) {
                        // A failure only stops the indicator and leaves the paging state
                        // untouched, so the next load asks for the same page.
                        view?.hideRefreshing()
                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * bind block list model
     * @param blockListModel
     */
    fun bindBlockList(blockListModel: BlockListModel) {
        // An empty page leaves the cursor and offset as they were, so the next load repeats the
        // same request values.
        if (blockListModel.users.isNotEmpty()) {
            nextCursor = blockListModel.users.last().blockedTime
            offset = blockListModel.end
            adapter.addData(blockListModel.users)
        }
        adapter.hasMore = blockListModel.hasMore
        // When no more pages remain, the adapter's last position is refreshed so it redraws under
        // the new hasMore flag.
        if (!blockListModel.hasMore) {
            val position = adapter.getItemCount() - 1
            adapter.notifyItemChanged(position)
        }
    }

}
