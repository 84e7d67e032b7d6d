/*
 * Runs LiveActivity.animateAirboard with the activity and visibility stored in its listener.
 */
package me.zennerel.live.activity

internal class AirboardRunnable(val listener: AirboardAnimationListener): Runnable {

    override fun run() {
        LiveActivity.animateAirboard(listener.activity, listener.visible)
    }
}
