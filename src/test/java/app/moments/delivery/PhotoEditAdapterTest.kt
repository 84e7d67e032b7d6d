package app.moments.delivery

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import me.zennerel.lark.R
import me.zennerel.moments.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoEditAdapterTest {

    /** Nine photos fill the list with no add button; removing one brings the button back, and rows still remove their own photo. */
    @Test
    fun ninePhotosAtMostAndRemoveBringsAddBack() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = PhotoEditAdapter(context, ArrayList(), {}, {}, {})
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.addPhotos(arrayListOf("/a", "/b"))
        adapter.addPhotos(ArrayList((1..7).map { "/p$it" }))
        assertEquals(9, adapter.itemCount)
        assertEquals(9, adapter.photoCount)
        Screens.row(list, 0).findViewById<android.view.View>(R.id.iv_delete).performClick()
        assertEquals(listOf("/b") + (1..7).map { "/p$it" }, adapter.getPhotos())
        assertEquals(9, adapter.itemCount)
        Screens.row(list, 0).findViewById<android.view.View>(R.id.iv_delete).performClick()
        assertEquals((1..7).map { "/p$it" }, adapter.getPhotos())
    }
}
