package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import me.zennerel.lark.R
import me.zennerel.lark.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ProfileRoutes

@RunWith(RobolectricTestRunner::class)
class EditLabelsActivityTest {
    private lateinit var act: EditLabelsActivity

    @Before
    fun setUp() {
        TestSupport.server()
        TestSupport.signIn(10001)
        act = Robolectric.buildActivity(EditLabelsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), EditLabelsActivity::class.java).putExtra("editLabelType", 1)).setup().get()
        TestSupport.idleUntil { act.findViewById<RecyclerView>(R.id.rcv_labels_list).adapter?.itemCount == 5 }
    }

    private fun label(id: Int) = act.getSubLabels()!!.first { it.labelId == id }

    /** Chosen labels are saved; a single-choice group keeps only the last one picked. */
    @Test
    fun pickAndSave() {
        listOf(101, 301, 302).forEach { act.toggleLabel(label(it)) }
        assertEquals("2/10", act.findViewById<TextView>(R.id.tv_label_select_number).text)
        act.findViewById<View>(R.id.tv_save_labels).performClick()
        TestSupport.idleUntil { act.isFinishing }
        assertEquals(listOf(101, 302), ProfileRoutes.profile(10001).labels)
    }

    /** No more than ten labels are taken. */
    @Test
    fun tenAtMost() {
        act.findViewById<View>(R.id.tv_get_more_labels).performClick()
        TestSupport.idleUntil { act.getSubLabels()!!.size == 28 }
        listOf(101, 102, 103, 104, 201, 202, 203, 204, 401, 402, 403).forEach { act.toggleLabel(label(it)) }
        assertEquals(10, act.getSelectedLabels()!!.size)
        assertEquals(View.GONE, act.findViewById<View>(R.id.tv_get_more_labels).visibility)
    }
}
