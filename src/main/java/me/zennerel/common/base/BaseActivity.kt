package me.zennerel.common.base

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.AndroidRuntimeException
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import app.base.adapter.AdapterHelper
import app.navigation.ActivityStack
import lib.widget.dialog.LoadingDialog
import me.zennerel.lark.R

/**
 * The app's screens. A layout with a Toolbar (id toolbar) gets it as its action bar, its back
 * arrow calling onNavigateBack; a fling right from the left edge does the same; a tap outside the
 * focused text field hides the keyboard. Toasts, a loading dialog and dialog fragments are shown
 * through it, and ActivityStack lists the screens that are open.
 */
abstract class BaseActivity : AppCompatActivity(), AdapterHelper {
    private var loadingDialog: LoadingDialog? = null
    private val viewCache = SparseArray<View>()
    private val swipeBack by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 == null || e1.x > resources.displayMetrics.widthPixels / 10) return false
                if (e2.x - e1.x < resources.displayMetrics.widthPixels / 3 || velocityX < Math.abs(velocityY) * 2) return false
                onNavigateBack()
                return true
            }
        })
    }

    /** Whether the toolbar in the layout becomes the action bar. */
    open fun enableDefaultSetup() = true
    open fun isSwipeBackEnabled() = true
    /** True where the screen shows and hides the keyboard itself. */
    open fun handlesKeyboard() = false
    /** The layouts' android:onClick handler. */
    open fun click(v: View?) {}
    open fun onNavigateBack() = clearAndFinish()
    open fun clearAndFinish() = finish()
    open fun findCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache.put(id, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.activities.add(this)
    }

    override fun onDestroy() {
        hideLoading()
        ActivityStack.activities.remove(this)
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) = setContentView(layoutInflater.inflate(layoutResID, FrameLayout(this), false))

    override fun setContentView(view: View) {
        val toolbar = if (enableDefaultSetup()) view.findViewById<Toolbar>(R.id.toolbar) else null
        // The window's own bar gives way to the toolbar, unless the window is already set up.
        val ownBar = toolbar != null && try { supportRequestWindowFeature(Window.FEATURE_NO_TITLE) } catch (e: AndroidRuntimeException) { false }
        if (isImmersive() && toolbar == null) try { supportRequestWindowFeature(Window.FEATURE_NO_TITLE) } catch (e: AndroidRuntimeException) { }
        super.setContentView(view)
        viewCache.clear()
        if (ownBar) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        toolbar?.setNavigationOnClickListener { onNavigateBack() }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focus = currentFocus
        if (ev.action == MotionEvent.ACTION_DOWN && !handlesKeyboard() && focus is EditText) {
            val r = Rect()
            focus.getGlobalVisibleRect(r)
            if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) hideKeyboard()
        }
        val handled = super.dispatchTouchEvent(ev)
        if (isSwipeBackEnabled()) swipeBack.onTouchEvent(ev)
        return handled
    }

    fun showToast(text: CharSequence?) {
        if (!text.isNullOrEmpty()) Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(resId: Int) = showToast(getString(resId))

    /** A message that stays a little longer than a toast. */
    open fun showMessage(text: CharSequence?) {
        if (!text.isNullOrEmpty()) Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    fun showLoading(cancelable: Boolean = true) {
        if (!isActivityAlive(this)) return
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.setCancelable(cancelable)
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    @JvmOverloads
    fun showDialogFragment(fragment: DialogFragment?, tag: String? = null) {
        if (fragment == null || !isActivityAlive(this) || fragment.isAdded) return
        supportFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isActivityAlive(activity: Activity?): Boolean = activity != null && !activity.isFinishing &&
            !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed)
}
