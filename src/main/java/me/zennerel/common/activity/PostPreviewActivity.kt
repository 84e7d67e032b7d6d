/*
 * Previews a list of chosen images from the "selected_images" extra, lets the user delete pages,
 * and hands the remaining list back as the result. setupViewPager fills selectedList and builds
 * the pager, and the delete button, the page listener and the adapter all read that same list and
 * currentPosition. Tapping an image toggles the top bar. onBackPressed, which the back and delete
 * buttons also call, always returns RESULT_OK with the current list.
 */
package me.zennerel.common.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.util.FileManager
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.common_activity_post_preview.*
import java.util.ArrayList

class PostPreviewActivity :BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Kept in sync by onPageSelected; the delete button removes the entry at this index.
     */
    private var currentPosition: Int = 0
    private val selectedList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_activity_post_preview)
        // topBarHidden starts true, so this first call shows the top bar.
        toggleTopBar()
        setupViewPager()
    }

    @SuppressLint("SetTextI18n")
    private fun updateIndexText() {
        var index = currentPosition + 1
        // The index is clamped to the list size; for example, currentPosition 3 with 3 images
        // would give 4 but shows "3 / 3".
        if (index > selectedList.size) index = selectedList.size
        tv_index.text = "$index / ${selectedList.size}"
    }

    @SuppressLint("SetTextI18n")
    private fun setupViewPager() {
        // A missing or empty extra finishes the activity, since there is nothing to preview.
        intent.getStringArrayListExtra("selected_images")?.let {
            if (it.isNotEmpty()) {
                selectedList.addAll(it)
            } else {
                finish()
                return
            }
        } ?: run {
            finish()
            return
        }
        currentPosition = intent.getIntExtra("position", 0)
        val adapter = PreviewPagerAdapter()
        viewpager_preview.let {
            it.adapter = adapter
            // Keeps up to three pages on each side of the current one alive.
            viewpager_preview.offscreenPageLimit = 3
            it.currentItem = currentPosition
            it.addOnPageChangeListener(this)
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
        iv_delete.setOnClickListener {
            // Removing the entry and notifying makes every page rebuild, because getItemPosition
            // returns POSITION_NONE.
            if(currentPosition < selectedList.size){
                selectedList.removeAt(currentPosition)
                adapter.notifyDataSetChanged()
            }
            // Deleting the last image closes the screen through onBackPressed, which returns an
            // empty list.
            if(selectedList.size == 0){
                onBackPressed()
                return@setOnClickListener
            }
            viewpager_preview.currentItem = currentPosition
            tv_index.text = "${currentPosition + 1} / ${selectedList.size}"

        }
        updateIndexText()
    }

    private var topBarHidden = true
    /**
     * Flips topBarHidden and the bar's visibility on each call, but the window stays fullscreen
     * either way.
     */
    private fun toggleTopBar() {
        if (topBarHidden) {
            topBarHidden = false
            fl_topbar.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            topBarHidden = true
            fl_topbar.visibility = View.GONE
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   //隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }


    override fun onBackPressed() {
        val intent = Intent()
        // The caller receives the list after any deletions, under the same extra name it sent.
        intent.putStringArrayListExtra("selected_images", selectedList)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    inner class PreviewPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return selectedList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = layoutInflater.inflate(R.layout.common_item_album_view_pager, container, false)
            val full = view.findViewById<View>(R.id.album_full_screen_img) as ImageView
            full.setBackgroundColor(0xFF000000.toInt())
            // Each page toggles the top bar on tap, so a tap anywhere on an image shows or hides
            // it.
            full.setOnClickListener {
                toggleTopBar()
            }
            val file = FileManager.resolvePath(selectedList[position])
            Glide.with(this@PostPreviewActivity)
                    .load(file)
                    .apply(getRequestOptions())
                    .into(full)
            container.addView(view, 0)
            return view
        }

        override fun getItemPosition(`object`: Any): Int {
            // Without this, deleted pages would keep their old views after notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        // Tracks the visible page so delete and the index text act on it.
        currentPosition = position
        updateIndexText()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
