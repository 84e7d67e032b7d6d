package app.lib.user.list.presenter

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.userInfo.RelationCountModel
import me.zennerel.user.userinfo.activity.RelationshipListActivity

/** The relationship lists: the tab asked for ("tabIndex") and the count of each list. */
class RelationshipPresenter(activity: RelationshipListActivity) : BasePresenter<RelationshipListActivity>(activity) {

    fun start() {
        val v = view ?: return
        v.setupPager(RelationshipPagerAdapter(v.supportFragmentManager, v), v.intent.getIntExtra("tabIndex", 0))
        ApiClient.getInstance().getRelationCount().compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RelationCountModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: RelationCountModel) {
                        view?.setFriendsCount(0, t.friendsCount)
                        view?.setLikesCount(1, t.followeesCount)
                        view?.setFansCount(2, t.followersCount)
                        view?.setGroupsCount(3, t.chatRoomsCount)
                    }
                })
    }
}
