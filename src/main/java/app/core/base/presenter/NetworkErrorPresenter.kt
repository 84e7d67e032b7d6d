package app.core.base.presenter

import android.app.Activity
import app.base.BasePresenter
import me.zennerel.common.activity.NetworkErrorActivity
import me.zennerel.user.account.fragment.ServiceContactDialogFragment

/** The offline help screen; its contact row offers the customer-service contacts. */
class NetworkErrorPresenter(activity: NetworkErrorActivity) : BasePresenter<NetworkErrorActivity>(activity) {

    fun contactService() {
        view?.showDialogFragment(ServiceContactDialogFragment.newInstance())
    }

    fun handlePermissionResult(activity: Activity, tag: String, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            onRequestPermissionsResult(activity, tag, requestCode, permissions, grantResults)
}
