package app.live.redenvelope

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import io.reactivex.disposables.Disposable
import live.chat.adapter.CategoryAdapter
import me.zennerel.core.model.live.LiveCategory
import me.zennerel.core.model.live.LiveCategoryList
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveCategoryDialogFragment
import app.network.api.ApiClient

/** Loads the voice categories for the owner's gender; picking one sets it on the room. */
class CategoryPresenter(fragment: LiveCategoryDialogFragment) : BasePresenter<LiveCategoryDialogFragment>(fragment) {
    private var adapter: CategoryAdapter? = null
    private val room get() = (view?.activity as? LiveActivity)?.presenter

    fun load(adapter: CategoryAdapter) {
        this.adapter = adapter
        val room = room ?: return
        ApiClient.getLiveApi().getLiveVoiceCategories(room.liveId, room.liveInfo.owner?.gender ?: 0)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveCategoryList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveCategoryList) = adapter.replaceCategories(t.categories)
                })
    }

    fun selectCategory(category: LiveCategory) {
        adapter?.clearSelections()
        category.isSelected = true
        adapter?.notifyDataSetChanged()
        (view?.activity as? LiveActivity)?.onItemChosen(category.categoryId)
        view?.dismissDialog()
    }
}
