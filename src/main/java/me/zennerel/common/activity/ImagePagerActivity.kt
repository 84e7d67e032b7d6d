/*
 * Shows a swipeable gallery of image URLs or local paths and saves the current page's image into
 * the app's save directory. onCreate reads the "urls", "title", "position" and "showIndicator"
 * extras, builds the pager and wires the back, indicator and save controls. Saving has two routes:
 * a local file goes straight to saveImageFile, while an http URL first tries Glide's cached file
 * and otherwise downloads it. The download and copy subscriptions share one CompositeDisposable,
 * which is disposed in onDestroy.
 */
package me.zennerel.common.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.json.rx.JsonRx
import app.util.AudioDownloader
import app.util.FileManager
import app.util.FileNameHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.common_activity_image_pager.*
import me.zennerel.common.widget.TouchImageView
import java.io.File
import java.util.ArrayList

class ImagePagerActivity :BaseActivity() {
    /**
     * Page index i shows urlList[i], and the save action reads the entry for
     * viewpager.currentItem, so list order and pager order must match.
     */
    private val urlList = ArrayList<String>()
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_image_pager)
        iv_back.setOnClickListener { finish() }
        // The run block returns from onCreate itself, so a missing "urls" extra finishes the
        // activity before any view is wired up.
        urlList.addAll(intent.getStringArrayListExtra("urls") ?: run {
            finish()
            return
        })

        // A null or empty title hides the back button along with the title, leaving no visible way
        // back except the system back.
        intent.getStringExtra("title").apply {
            if (this.isNullOrEmpty()) {
                tv_title.visibility = View.GONE
                iv_back.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = this
                iv_back.visibility = View.VISIBLE
            }
        }

        // A restored bundle wins over the intent: a rotation returns to the page saved in
        // onSaveInstanceState, not the launch position.
        var position = intent.getIntExtra("position", 0)
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position")
        }
        if (intent.getBooleanExtra("showIndicator", true)) {
            // With a single URL the indicator text is left as the layout sets it; for example,
            // position 2 of 5 URLs reads "3/5".
            if (urlList.size > 1)
                tv_indicator.text = String.format("%d/%d", position + 1, urlList.size)
        } else tv_indicator.visibility = View.GONE
        val adapter = ImagePagerAdapter(this, urlList)
        viewpager.adapter = adapter
        viewpager.currentItem = position
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This updates the text even when "showIndicator" is false; the view is hidden then,
            // so nothing shows.
            override fun onPageSelected(position: Int) {
                tv_indicator.text = String.format("%d/%d", position + 1, urlList.size)
            }
        })
        iv_save_image.setOnClickListener {
            saveCurrentImage()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", viewpager.currentItem)
    }


    /**
     * Glide delivers the cached file through this callback, so it writes into a one-element array
     * that the caller owns and reads afterwards.
     */
    private class ImageFileTarget(private val files: Array<File?>) : SimpleTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            files[0] = resource
        }
    }

    private fun saveCurrentImage() {
        val path = urlList[viewpager.currentItem]
        // Any path starting with "http" counts as remote; every other string is treated as a
        // filesystem path.
        if (path.startsWith("http")) {
            val files = arrayOfNulls<File>(1)
            Glide.with(this).asFile().apply {
                load(path)
                val target = ImageFileTarget(files)
                into(target)
            }
            // The slot holds a file only if Glide has already called onResourceReady by now; an
            // empty, missing or still-null slot sends the save down the download branch.
            val cache = files[0]
            if (cache != null && cache.exists() && cache.length() > 0L) {
                saveImageFile(cache)
            } else {
                showToast("正在保存...")
                val dir = FileManager.saveDirectory()
                // The file name comes from the URL, so the same URL always targets the same file
                // in the save directory.
                val name = String.format("%s.jpg", FileNameHelper.toFileName(path))
                val file = File(dir, name)
                AudioDownloader.download(path, file).subscribe(object : Observer<String> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // The emitted string is used as the saved file's path, and the media scanner
                    // broadcast makes it appear in the gallery.
                    override fun onNext(t: String) {
                        showToast("成功保存到相册")
                        sendBroadcast(Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://$t")))
                    }

                    override fun onError(e: Throwable) {
                        showToast("保存失败")
                    }

                })
            }
        } else {
            // Local paths skip Glide and are copied directly.
            saveImageFile(File(path))
        }
    }

    private fun saveImageFile(file: File?) {
        // A null or missing source shows the failure toast before any work is done.
        if (file == null || !file.exists()) {
            showToast("保存失败")
            return
        }
        showToast("正在保存...")
        val dir = FileManager.saveDirectory()
        val name = String.format("%s.jpg", FileNameHelper.toFileName(file.absolutePath))
        val target = File(dir, name)
        // A non-empty file already at the target counts as a duplicate, so the user is told where
        // it is and nothing is copied.
        if (target.exists() && target.length() > 0L) {
            showToast("图片已存在${target.absolutePath}")
            return
        }
        var source = file
        // An absolute path containing "file:/" is cut back to where "/storage" starts; for
        // example, a path ending in file:/storage/emulated/0/a.jpg becomes
        // /storage/emulated/0/a.jpg, and a path without "/storage" is kept as is.
        if (file.absolutePath.contains("file:/")) {
            val start = file.absolutePath.indexOf("/storage")
            source = if (start >= 0) File(file.absolutePath.substring(start)) else file
        }
        FileManager.copyFile(source, target)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe({
                    // A false result from the copy shows no toast; only a thrown error reports a
                    // failure.
                    if (it) {
                        val t = target.absolutePath
                        sendBroadcast(Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://$t")))
                        showToast("成功保存到相册")
                    }
                }) {
                    showToast("保存失败")
                }.let {
                    disposables.add(it)
                }

    }


    /**
     * As an inner class it uses the activity's layoutInflater and passes the activity to
     * AdapterHelper.defaultOptions.
     */
    private inner class ImagePagerAdapter(
            private val context: Context,
            private val images: List<String>
    ) : PagerAdapter() {

        private val inflater: LayoutInflater = layoutInflater

        override fun getCount(): Int {
            return this.images.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageLayout = inflater.inflate(R.layout.common_item_pager_image, container, false)
            val imageView = imageLayout.findViewById<View>(R.id.image) as TouchImageView

            val url = images[position]
            Glide.with(context).load(url)
                    .apply(AdapterHelper.defaultOptions(this@ImagePagerActivity)).into(imageView)

            container.addView(imageLayout, 0)
            // The inflated layout is the page key, which is why isViewFromObject compares it to
            // the view and destroyItem casts it back to a View.
            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
