package app.core.user.userinfo.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import app.base.BasePresenter
import app.core.user.userinfo.adapter.PhotoListAdapter
import app.json.rx.JsonRx
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.api.ApiUrls.WebUrls
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.EventHub
import app.util.ImageUploader
import app.util.PermissionUtils
import app.util.TimeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.user.Photo
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import me.zennerel.user.userinfo.activity.UpdateMottoActivity
import me.zennerel.user.userinfo.activity.UpdateNickNameActivity
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/** Edits the signed-in user's profile: name, motto, labels, birthday, location and pictures (the avatar first); saved together. */
class UpdateProfilePresenter(activity: UpdateProfileActivity) : BasePresenter<UpdateProfileActivity>(activity) {
    private var user: PWUserModel? = null
    private var name: String? = null
    private var motto: String? = null
    private var birthday: String? = null
    private var showLocation = true
    private var photos = ArrayList<String>()
    private var selected = -1
    private var changed = false
    private val adapter = PhotoListAdapter(activity) { onPhotoClick(it) }

    fun initData() {
        view?.setupPhotoList(adapter)
        ApiClient.getInstance().getUser(UserSession.userId, 1).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<PWUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: PWUserModel) {
                        user = t
                        if (!changed) {
                            name = t.name; motto = t.motto; birthday = t.birthday; showLocation = t.showLocation
                            photos = ArrayList((listOf(t.avatar) + t.photos.map { it.name }).filter { !it.isNullOrEmpty() })
                        }
                        showAll()
                    }
                })
    }

    private fun showAll() {
        val v = view ?: return
        v.setUserName(name)
        v.setSlogan(motto)
        v.setConstellation(TimeUtils.getConstellation(birthday))
        v.setTags(user?.tags?.toTypedArray())
        if (showLocation) {
            v.turnOnLocationSwitch()
            v.setLocation(user?.city ?: user?.province)
        } else v.turnOffLocationSwitch()
        adapter.setData(photos)
    }

    fun onNameClick() = start(Intent(view, UpdateNickNameActivity::class.java).putExtra("uname", name), REQ_NAME)

    fun onSloganClick() = start(Intent(view, UpdateMottoActivity::class.java).putExtra("slogan", motto), REQ_SLOGAN)

    fun onTagsClick() = start(Intent(view, EditLabelsActivity::class.java).putExtra("editLabelType", 1), REQ_TAGS)

    fun onMusicSeeClick() {
        view?.startActivity(Intent(view, WebViewActivity::class.java).putExtra("url", WebUrls.getWebPageUrl()))
    }

    private fun start(intent: Intent, requestCode: Int) {
        view?.startActivityForResult(intent, requestCode)
    }

    fun onConstellationClick() {
        val parts = birthday?.split("-")?.mapNotNull { p -> p.takeWhile { it.isDigit() }.toIntOrNull() }
        if (parts != null && parts.size == 3) view?.showDatePicker(parts[0], parts[1] - 1, parts[2])
        else view?.showDatePicker(Calendar.getInstance().get(Calendar.YEAR) - 20, 0, 1)
    }

    fun onDateSet(year: Int, month: Int, day: Int) {
        birthday = String.format("%04d-%02d-%02d", year, month + 1, day)
        changed = true
        view?.setConstellation(TimeUtils.getConstellation(birthday))
    }

    fun onLocationSwitchChanged(isChecked: Boolean) {
        if (isChecked == showLocation) return
        val v = view ?: return
        if (isChecked && !PermissionUtils.hasPermissions(v, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(v, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQ_LOCATION)
            return
        }
        setLocationShown(isChecked)
    }

    private fun setLocationShown(shown: Boolean) {
        showLocation = shown
        changed = true
        if (shown) view?.showCurrentLocation() else view?.setLocation("")
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == REQ_LOCATION) setLocationShown(true)
    }

    override fun onPermissionRefused(requestCode: Int) {
        if (requestCode == REQ_LOCATION) view?.turnOffLocationSwitch()
    }

    private fun onPhotoClick(position: Int) {
        selected = position
        when {
            position >= photos.size -> pickPhoto()
            position == 0 -> view?.showReplaceDialog()
            else -> view?.showAvatarDialog()
        }
    }

    private fun pickPhoto() {
        start(Intent(view, AlbumCompatActivity::class.java).putExtra("choose", 1).putExtra("max_select", 1).putExtra("from", "profile"), REQ_PHOTO)
    }

    fun setAsAvatar() {
        if (selected <= 0 || selected >= photos.size) return
        photos.add(0, photos.removeAt(selected))
        changed = true
        adapter.setData(photos)
    }

    fun replacePhoto() = pickPhoto()

    fun deletePhoto() {
        if (selected <= 0 || selected >= photos.size) return
        photos.removeAt(selected)
        changed = true
        adapter.setData(photos)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_NAME -> { name = data?.getStringExtra("uname"); changed = true; view?.setUserName(name) }
            REQ_SLOGAN -> { motto = data?.getStringExtra("slogan"); changed = true; view?.setSlogan(motto) }
            REQ_TAGS -> initData()
            REQ_PHOTO -> data?.getStringArrayListExtra("album_result")?.firstOrNull()?.let { upload(it) }
        }
    }

    private fun upload(path: String) {
        view?.showLoading()
        addDisposable(ImageUploader.upload(path, 1).observeOn(AndroidSchedulers.mainThread()).subscribe({ key ->
            view?.hideLoading()
            if (selected in photos.indices) photos[selected] = key else photos.add(key)
            changed = true
            adapter.setData(photos)
        }, {
            view?.hideLoading()
            view?.showToast(it.message)
        }))
    }

    fun onBack() {
        if (changed) view?.showDiscardDialog() else view?.finish()
    }

    fun discardChanges() {
        view?.finish()
    }

    fun saveProfile() {
        val body = RequestParams.create().put("name", name).put("motto", motto).put("birthday", birthday)
                .put("showLocation", showLocation).put("avatar", photos.firstOrNull() ?: "").put("photos", JSONArray(photos.drop(1)))
        ApiClient.getInstance().updateUser(UserSession.userId, body.toRequestBody()).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        val u = user ?: PWUserModel()
                        u.name = name; u.motto = motto; u.birthday = birthday; u.showLocation = showLocation
                        u.avatar = photos.firstOrNull(); u.photos = photos.drop(1).map { Photo().apply { this.name = it } }
                        addDisposable(EventHub.LoginState.publish(u).subscribe({}, {}))
                        changed = false
                        view?.setResult(Activity.RESULT_OK)
                        view?.finish()
                    }
                })
    }

    fun saveState(outState: Bundle?) {
        outState?.putString("name", name)
        outState?.putString("motto", motto)
        outState?.putString("birthday", birthday)
        outState?.putBoolean("showLocation", showLocation)
        outState?.putStringArrayList("photos", photos)
        outState?.putBoolean("changed", changed)
    }

    fun restoreState(state: Bundle) {
        name = state.getString("name"); motto = state.getString("motto"); birthday = state.getString("birthday")
        showLocation = state.getBoolean("showLocation"); photos = state.getStringArrayList("photos") ?: ArrayList()
        changed = state.getBoolean("changed")
        initData()
    }

    companion object {
        const val REQ_NAME = 4201
        const val REQ_SLOGAN = 4202
        const val REQ_TAGS = 4203
        const val REQ_PHOTO = 4204
        const val REQ_LOCATION = 4205
    }
}
