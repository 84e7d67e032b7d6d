package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import me.zennerel.core.model.im.RedEnvelope
import me.zennerel.lark.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RedEnvelopeStyleListActivityTest {
    /** A tapped icon goes back with its envelope's and its own position. */
    @Test
    fun pickStyle() {
        val styles = arrayListOf(RedEnvelope().apply { desc = "Lark"; icons = arrayListOf("a.png") },
                RedEnvelope().apply { desc = "Gold"; icons = arrayListOf("b.png", "c.png") })
        val act = Robolectric.buildActivity(RedEnvelopeStyleListActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), RedEnvelopeStyleListActivity::class.java).putParcelableArrayListExtra("envelopeList", styles)).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.v_recycler_packets)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val icons = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon)
        icons.measure(0, 0); icons.layout(0, 0, 1080, 300)
        icons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_packet_icon).performClick()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals(1, shadowOf(act).resultIntent.getIntExtra("selectedEnvelopePosition", -1))
        assertEquals(1, shadowOf(act).resultIntent.getIntExtra("selectedIconPosition", -1))
    }
}
