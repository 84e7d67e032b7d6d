package app.router

import android.app.Activity
import android.content.Intent
import me.zennerel.core.model.main.ADs
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.main.activity.MainActivity

/**
 * Opens the main screen, handing it the push bundle ("mb") and the ad ("ad") that the launch
 * brought, and whether an account switch led there ("switchAccount").
 */
object AdRouter {
    private var bundle: MainBundle? = null
    private var ad: ADs.AD? = null

    @JvmStatic fun setIntent(bundle: MainBundle?) { this.bundle = bundle }
    @JvmStatic fun setAd(ad: ADs.AD?) { this.ad = ad }

    @JvmStatic fun parseIntent(intent: Intent?): MainBundle? = intent?.getParcelableExtra("mb")

    @JvmStatic fun hasAd(intent: Intent) = intent.hasExtra("ad")
    @JvmStatic fun getAd(intent: Intent): ADs.AD? = intent.getParcelableExtra("ad")
    @JvmStatic fun removeAd(intent: Intent) = intent.removeExtra("ad")

    @JvmStatic fun open(activity: Activity?, switchAccount: Boolean) {
        val act = activity ?: return
        val intent = Intent(act, MainActivity::class.java).putExtra("switchAccount", switchAccount)
        bundle?.let { intent.putExtra("mb", it) }
        ad?.let { intent.putExtra("ad", it) }
        if (switchAccount) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        act.startActivity(intent)
        bundle = null
        ad = null
    }
}
