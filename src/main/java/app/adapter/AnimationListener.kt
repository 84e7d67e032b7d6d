package app.adapter

/** Told when a FrameAnimImageView starts and ends its frames. */
interface AnimationListener {
    fun onAnimationStart()
    fun onAnimationEnd()
}
