package me.zennerel.common.presenter

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.common.type.RelationType
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.util.ImageUploader
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.SpamActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.setting.Reason
import me.zennerel.lark.R

/** Reports the user "userId": a reason, a text, an optional photo, and whether to block them too. */
class SpamPresenter(activity: SpamActivity) : BasePresenter<SpamActivity>(activity) {
    private var userId = 0
    private var reasonId = 0
    /** The photo to send; cleared when the user deletes it. */
    var photoPath: String? = null
    var block = 0
    var desc = ""

    /** Only a friend's report offers the note that the friendship ends with a block. */
    fun loadData() {
        userId = view?.intent?.getIntExtra("userId", 0) ?: 0
        addDisposable(ApiClient.service.getRelationship(userId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe({ if (it.relationship != RelationType.TYPE_FRIEND.value) view?.hideDeFriend() }, { view?.hideDeFriend() }))
    }

    /** The reasons the opener passed ("reasons"); without them the screen's own four stand. */
    fun loadReasons(): List<Reason> = view?.intent?.getParcelableArrayListExtra<Reason>("reasons") ?: emptyList()

    fun reportReason(id: Int) {
        reasonId = id
    }

    fun addPhoto() {
        val activity = view ?: return
        activity.startActivityForResult(Intent(activity, AlbumCompatActivity::class.java).putExtra("choose", 1)
                .putExtra("max_select", 1).putExtra("from", "spam"), PICK_PHOTO)
    }

    fun choosePhoto() = addPhoto()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK) return
        val path = data?.getStringArrayListExtra("album_result")?.firstOrNull() ?: return
        photoPath = path
        view?.showPhoto(path)
    }

    fun commit() {
        val photo = photoPath?.let { ImageUploader.upload(it, 2) } ?: Observable.just("")
        photo.flatMap { key ->
            ApiClient.service.reportSpam(RequestParams.create().put("userId", userId).put("reasonId", reasonId).put("desc", desc)
                    .put("photo", key).put("block", block).toRequestBody())
        }.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiCallback<Any>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
                view?.showLoading(false)
            }

            override fun onSuccess(t: Any) {
                view?.hideLoading()
                view?.showToast(R.string.spam_done)
                view?.finishWithOk()
            }

            override fun onError(error: PwError) {
                view?.hideLoading()
                view?.showToast(error.msg)
            }
        })
    }

    companion object {
        private const val PICK_PHOTO = 7001
    }
}
