/*
 * Chains animations: when an airboard animation ends, it schedules an AirboardRunnable on the
 * fl_airboard_parent view after delay milliseconds, carrying the same activity and visible flag.
 */
package me.zennerel.live.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.FrameLayout
import me.zennerel.lark.R

internal class AirboardAnimationListener(val activity:LiveActivity, val visible:Boolean, val delay:Long): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)

        val parent = activity.findViewById<FrameLayout>(R.id.fl_airboard_parent)
        if (parent != null) {
            parent.postDelayed(AirboardRunnable(this), delay)
        }
    }
}
