package me.zennerel.user.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import me.zennerel.lark.R

/** Hearts that float up from the bottom and fade, one each addLikeAnimation. */
class PeriscopeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun addLikeAnimation() {
        val heart = ImageView(context)
        heart.setImageResource(R.drawable.user_unlike)
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        heart.animate().translationY(-height.toFloat()).translationX((Math.random() * 80 - 40).toFloat()).alpha(0f).setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(heart)
                    }
                }).start()
    }
}
