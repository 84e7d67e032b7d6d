package me.zennerel.moments

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Test helpers for screens: start one from its Intent, and lay a list out tall enough to bind every row. */
object Screens {
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

    fun layout(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    fun row(list: RecyclerView, position: Int): View = layout(list).findViewHolderForAdapterPosition(position)!!.itemView
}
