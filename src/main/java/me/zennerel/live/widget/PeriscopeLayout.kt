package me.zennerel.live.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.random.Random

/** Hearts (or a liker's avatar) that float up from the bottom right and fade out. */
class PeriscopeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), AdapterHelper {
    private val size = (28 * resources.displayMetrics.density).toInt()
    private val colors = intArrayOf(Color.parseColor("#FF5A7A"), Color.parseColor("#FFB300"), Color.parseColor("#5AA0FF"), Color.parseColor("#9BC535"))

    fun addHeart() = float(ImageView(context).apply {
        setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(this@PeriscopeLayout.colors[Random.nextInt(this@PeriscopeLayout.colors.size)])
        })
    })

    fun addAvatarHeart(avatar: String?) = float(ImageView(context).also {
        Glide.with(context).load(formatTextLimit(avatar, 28, context)).apply(RequestOptions.circleCropTransform()).into(it)
    })

    private fun float(heart: ImageView) {
        addView(heart, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
        heart.animate().translationY(-height.toFloat() + size).translationX((Random.nextFloat() - 0.5f) * width / 2)
                .alpha(0f).setDuration(2500).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(heart)
                    }
                }).start()
    }
}
