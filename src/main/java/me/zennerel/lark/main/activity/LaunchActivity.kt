package me.zennerel.lark.main.activity

import android.os.Bundle
import android.view.View
import app.launch.LaunchPresenter
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_launch.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.main.ADs
import me.zennerel.lark.R

/** The launcher: asks for the permissions, then the presenter shows the cached ad or moves on. */
class LaunchActivity : BaseActivity() {

    private val presenter by lazy(LazyThreadSafetyMode.NONE) { LaunchPresenter(this) }

    override fun isSwipeBackEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        presenter.resumeLaunch()
    }

    override fun onResume() {
        super.onResume()
        presenter.checkPermissionsOnce()
    }

    override fun onDestroy() {
        presenter.cancelCountdown()
        presenter.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults)
    }

    fun showAd(ad: ADs.AD) {
        iv_launch_ad.visibility = View.VISIBLE
        tv_launch_skip.visibility = View.VISIBLE
        Glide.with(this).load(ad.image).into(iv_launch_ad)
        iv_launch_ad.setOnClickListener { presenter.cancelCountdown(); presenter.gotoMainOrWelcome(ad) }
        tv_launch_skip.setOnClickListener { presenter.cancelCountdown(); presenter.gotoMainOrWelcome(null) }
        presenter.startCountdown()
    }

    fun onStorageReady() = presenter.requestPhoneStatePermission()

    fun onStorageDenied() = presenter.requestPhoneStatePermission()

    fun onPhoneStateReady() = presenter.requestLocationPermission()

    fun onPhoneStateDenied() = presenter.initAfterPermissions()

    fun showMessage(message: String) = showToast(message)
}
