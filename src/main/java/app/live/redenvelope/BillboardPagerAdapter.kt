package app.live.redenvelope

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.live.handler.BillboardBridge
import app.network.api.ApiUrls
import app.util.setupWithSettings
import me.zennerel.live.activity.LiveBillboardActivity

/** The billboard's pages (hour, day, week, all time), each a web page of the income or spending ranking. */
class BillboardPagerAdapter(private val activity: LiveBillboardActivity, private val onPageShown: (Int) -> Unit) : PagerAdapter() {
    private val pages = arrayOfNulls<WebView>(TITLES.size)
    private val loaded = arrayOfNulls<String>(TITLES.size)
    var consume = false
    private var primary = -1

    fun url(position: Int) = ApiUrls.WebUrls.billboardUrl() + "${position + 1}&consume=${if (consume) 1 else 0}"

    /** Loads the page (again if the board changed since it was loaded). */
    fun load(position: Int) {
        val page = pages.getOrNull(position) ?: return
        val url = url(position)
        if (loaded[position] != url) {
            loaded[position] = url
            page.loadUrl(url)
        }
    }

    fun loadAll() = pages.indices.forEach { load(it) }

    fun isLoaded(position: Int) = loaded.getOrNull(position) == url(position)

    override fun getCount() = TITLES.size

    override fun getPageTitle(position: Int): CharSequence = TITLES[position]

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position] ?: WebView(activity).also {
            it.setupWithSettings()
            it.addJavascriptInterface(BillboardBridge(activity), "android")
            pages[position] = it
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        load(position)
        if (position != primary) {
            if (primary != -1) onPageShown(position)
            primary = position
        }
    }

    fun release() = pages.forEach { it?.destroy() }

    companion object {
        val TITLES = arrayOf("时榜", "日榜", "周榜", "总榜")
    }
}
