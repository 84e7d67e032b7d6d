package app.base

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import app.redtheme.data.EventHub
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R

/**
 * A screen's presenter (for an activity or a fragment): it holds its view until destroy, the
 * subscriptions that destroy ends, the signed-in user on request, and the permission flow.
 */
open class BasePresenter<V : Any>(view: V) {
    var view: V? = view
        private set
    val disposables = CompositeDisposable()

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    /** Ends the subscription with the presenter. */
    fun Disposable.autoUnsubscribe() = addDisposable(this)

    open fun initialize() {}

    open fun destroy() {
        disposables.clear()
        view = null
    }

    fun dispose() = destroy()

    /** Calls back on the main thread with the signed-in user's saved profile. */
    fun loadCurrentUser(callback: (PWUserModel) -> Unit) {
        addDisposable(EventHub.getUserModel().observeOn(AndroidSchedulers.mainThread()).subscribe({ callback(it) }, { it.printStackTrace() }))
    }

    open fun onPermissionGranted(requestCode: Int) {}

    open fun onPermissionRefused(requestCode: Int) {}

    /** Hands the screen's permission result on: all granted, or not. */
    open fun onRequestPermissionsResult(activity: Activity?, requestTag: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onPermissionGranted(requestCode)
        else onPermissionRefused(requestCode)
    }

    fun handlePermissionsResult(activity: Activity?, requestTag: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            onRequestPermissionsResult(activity, requestTag, requestCode, permissions, grantResults)

    /** Explains a refused permission and offers the app's settings; closing it counts as refused. */
    fun showPermissionRationale(activity: Activity?, requestCode: Int, title: Int, message: Int) {
        val act = activity ?: return
        AlertDialog.Builder(act).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.permission_settings) { _, _ ->
                    act.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", act.packageName, null)))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { onPermissionRefused(requestCode) }
                .show()
    }
}
