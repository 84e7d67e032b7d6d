package me.zennerel.common.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.album.adapter.AlbumFolderAdapter
import app.album.adapter.ImagePickAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.common_activity_album.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.AlbumImageModel
import me.zennerel.lark.R
import java.io.File

/**
 * Picks images from the device's albums (MediaStore), by folder. Extras: "choose" 1 picks one
 * image with a tap, else up to "max_select" are checked and confirmed with done. The picked
 * paths come back as the string list "album_result".
 */
class AlbumCompatActivity : BaseActivity(), ImagePickAdapter.OnImageSelectedListener {
    private val folders = ArrayList<AlbumImageModel>()
    private val files = ArrayList<String>()
    private var pickMode = 1
    private lateinit var imageAdapter: ImagePickAdapter
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_album)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        pickMode = if (intent.getIntExtra("choose", 1) == 1) 1 else maxOf(1, intent.getIntExtra("max_select", 9))
        imageAdapter = ImagePickAdapter(this, files, null, pickMode)
        imageAdapter.setonImageSelectedListener(this)
        rcv_album_images.layoutManager = GridLayoutManager(this, 4)
        rcv_album_images.adapter = imageAdapter
        rcv_album_folders.layoutManager = LinearLayoutManager(this)
        rcv_album_folders.adapter = AlbumFolderAdapter(this, folders)
        tv_album_folder.setOnClickListener {
            rcv_album_folders.visibility = if (rcv_album_folders.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tv_album_done.visibility = if (pickMode > 1) View.VISIBLE else View.GONE
        tv_album_done.setOnClickListener { finishWith(imageAdapter.selectedPhotos) }
        onSelectionCountChanged(imageAdapter.selectedPhotos.size)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_STORAGE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_STORAGE) return
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            showToast(R.string.album_no_permission)
            finish()
        }
    }

    override fun onBackPressed() {
        if (rcv_album_folders.visibility == View.VISIBLE) rcv_album_folders.visibility = View.GONE else super.onBackPressed()
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    private fun loadImages() {
        loading = Observable.fromCallable { queryFolders() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    folders.clear()
                    folders.addAll(it)
                    rcv_album_folders.adapter?.notifyDataSetChanged()
                    setImageFolderInfo(it[0])
                }, { setImageFolderInfo(AlbumImageModel().apply { folderName = getString(R.string.album_all) }) })
    }

    /** All images, newest first, as "all" followed by one entry per folder. */
    private fun queryFolders(): List<AlbumImageModel> {
        val all = AlbumImageModel().apply { folderName = getString(R.string.album_all) }
        val byFolder = LinkedHashMap<String, AlbumImageModel>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0) ?: continue
                val dir = File(path).parentFile ?: continue
                all.childs.add(path)
                byFolder.getOrPut(dir.path) { AlbumImageModel().apply { folderName = dir.name; topImagePath = path } }.childs.add(path)
            }
        }
        all.topImagePath = all.childs.firstOrNull()
        return listOf(all) + byFolder.values
    }

    fun setImageFolderInfo(folder: AlbumImageModel) {
        tv_album_folder.text = folder.folderName
        files.clear()
        files.addAll(folder.childs)
        imageAdapter.notifyDataSetChanged()
        rcv_album_folders.visibility = View.GONE
        tv_album_empty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onImageSelected(path: String) = finishWith(arrayListOf(path))

    override fun onSelectionCountChanged(count: Int) {
        tv_album_done.text = getString(R.string.album_done_count, count, pickMode)
        tv_album_done.isEnabled = count > 0
    }

    override fun onPreviewRequested(position: Int) {
        startActivity(Intent(this, ImagePagerActivity::class.java)
                .putStringArrayListExtra("urls", ArrayList(files))
                .putExtra("position", position))
    }

    private fun finishWith(paths: ArrayList<String>) {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", ArrayList(paths)))
        finish()
    }

    private companion object {
        const val REQUEST_STORAGE = 7001
    }
}
