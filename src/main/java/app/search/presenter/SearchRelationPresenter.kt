/*
 * Runs the relation search screen. initData gives the adapter to the activity, then either
 * searches for the "searchContent" intent extra or shows the empty state. search sends the keyword
 * to the search API and fills the shared adapter when any of the four result groups is non-empty.
 * Otherwise it clears the adapter and shows the empty state, and in both cases it records a
 * "search" analytics event. The other methods open result screens, a chat room or a tip, and each
 * one does nothing once the view is gone.
 */
package app.search.presenter

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import app.base.BasePresenter
import app.main.core.tip.Analytics
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.json.rx.JsonRx
import app.search.adapter.SearchRelationAdapter
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.search.SearchModel
import me.zennerel.user.search.activity.SearchBuddyResultActivity
import me.zennerel.user.search.activity.SearchClusterResultActivity
import me.zennerel.user.search.activity.SearchRelationActivity
import org.json.JSONObject

class SearchRelationPresenter(activity: SearchRelationActivity): BasePresenter<SearchRelationActivity>(activity) {
    /**
     * Built once from view!!, so it throws if the view is already null when the presenter is
     * constructed; initData and every search share this one instance.
     */
    val adapter = SearchRelationAdapter(view!!, this)

    // 跳转群聊搜索结果
    fun openClusterResult(searchContent: String) {
        view?.let {
            var intent = Intent(it, SearchClusterResultActivity::class.java)
            intent.putExtra("search_content", searchContent)
            it.startActivity(intent)
        }
    }

    // 初始化数据
    fun initData() {
        view?.setUpView(adapter)
        // A missing extra becomes "", which takes the showEmpty branch below instead of searching.
        val searchContext = view?.intent?.getStringExtra("searchContent")?:""
        if (!TextUtils.isEmpty(searchContext)) {
            search(searchContext)
        } else {
            view?.showEmpty()
        }
    }

    // 按关键字搜索
    fun search(searchContent: String) {
        var map = HashMap<String, Any>()
        map.put("key", searchContent)
        map.put("q", 0)
        ApiClient.getApi().search(map).compose(JsonRx.schedulerSingleTransformer()).subscribe(object: ApiObserver<SearchModel>() {
            override fun onSubscribe(d: Disposable) {
                // The subscription goes into the presenter's disposables collection rather than
                // being held here.
                disposables.add(d)
            }

            override fun onSuccess(value: SearchModel) {
                // Each count falls back to 0 when any level of the chain is null, so a response
                // with, say, 2 followers and nothing else still counts as a result.
                val friendCount = value?.friend?.friends?.size ?: 0
                val followeeCount = value?.followee?.followees?.size ?: 0
                val followerCount = value?.follower?.followers?.size?:0
                val roomCount = value?.chatroom?.chatrooms?.size?:0

                if (friendCount > 0 || followeeCount > 0 || followerCount > 0 || roomCount > 0) {
                    // 有结果
                    view?.showContent()
                    // 处理数据交给adapter
                    adapter.keyword = searchContent
                    adapter.setData(value)
                } else {
                    // Clearing stops rows from an earlier keyword from staying behind the empty
                    // state.
                    adapter.clear()
                    view?.showEmpty()
                }

                // 神策数据统计
                var properties = JSONObject()
                properties.put("key_word", searchContent)
                // has_result is read from the adapter after setData or clear, not from the four
                // counts, so it reflects the rows the adapter actually built.
                properties.put("has_result", adapter.itemCount > 0)
                properties.put("limitation", "relation")
                SensorsDataAPI.sharedInstance(view).track("search", properties)
            }

            override fun onError(error: PwError) {
                // On failure, any results already listed stay visible, and the empty state appears
                // only when the adapter has no rows.
                if (adapter.itemCount == 0) {
                    view?.showEmpty()
                }
            }
        })
    }

    // 展示tip
    fun showTip(backId:Int, leftId:Int) {
        view?.let {
            val tip = Analytics.of(it)
            tip.setBackId(backId)
            tip.setTitle("搜索")

            tip.setTag("search_result")
            tip.setLeftId(leftId)
            tip.show()
        }
    }

    fun openChatRoom(room: ChatRoomInfo) {
        view?.let {
            // FLAG_ACTIVITY_CLEAR_TOP means that if a chat room activity is already in the task,
            // the activities above it are closed instead of a new one being stacked.
            ARouter.getInstance()
                .build("/im/ChatRoomActivity")
                .withParcelable("roomModel", room)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(it)
        }
    }
    // 展示朋友搜索页面
    fun openBuddyResult(searchType:Int, searchContent:String) {
        view?.let {
            val intent = Intent(it, SearchBuddyResultActivity::class.java)
            // The search type is passed through unchanged for the result screen to read.
            intent.putExtra("search_type", searchType)
            intent.putExtra("search_content", searchContent)
            it.startActivity(intent)
        }
    }

}
