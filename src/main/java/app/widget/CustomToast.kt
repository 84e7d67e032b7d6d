/*
 * Shows short messages either as system Toasts through ToastCompat or, when notifications are
 * disabled, as overlay windows added directly to the WindowManager. Overlay toasts share one
 * static queue drained by a single handler loop. show2 enqueues a toast and starts the loop only
 * when it is idle. Each loop step attaches the head toast's view, then after its duration detaches
 * it, removes it from the queue and steps again. showingCount acts as the running flag, and reset
 * clears both the queue and the flag.
 */
package app.widget

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import me.zennerel.lark.R
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * 消息提示封装，通过 WindowManager 悬浮窗按队列依次显示。
 */
class CustomToast(context: Context) {
    private val context: Context = context
    private var windowManager: WindowManager? =
        context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var view: View? = null
    /**
     * The default is a centered, non-focusable, non-touchable wrap-content window, so touches pass
     * to whatever lies underneath; setWindowParams replaces it wholesale.
     */
    private var windowParams: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        format = PixelFormat.TRANSLUCENT
        packageName = context.applicationContext.packageName
        windowAnimations = android.R.style.Animation_Toast
        // 不同系统版本可用的悬浮窗类型不同
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // Reached only for API levels above N and below O, that is API 25.
            WindowManager.LayoutParams.TYPE_PHONE
        } else {
            WindowManager.LayoutParams.TYPE_TOAST
        }
        setTitle("Toast")
        flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        gravity = Gravity.CENTER
    }
    private val lock: Any = Any()
    private var duration = 0
    private val showRunnable: Runnable = object : Runnable {
        override fun run() {
            synchronized(lock) {
                val v: View = view ?: return
                try {
                    // A view that is still attached is removed first, since adding an attached
                    // view again throws.
                    if (v.parent != null) {
                        windowManager?.removeView(v)
                    }
                    windowManager?.addView(v, windowParams)
                } catch (ex: Exception) {
                    // A failed attach removes the toast here, because its hide step will then see
                    // no parent and skip the poll; the next loop step then peeks the following
                    // toast.
                    queue.remove(this@CustomToast)
                }
            }
        }
    }

    private val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            val v: View = view ?: return
            // Only a view that was actually attached advances the queue here.
            if (v.parent == null) {
                return
            }
            windowManager?.removeView(v)
            // Removes the head, which is this toast because the loop shows one toast at a time.
            queue.poll()
        }
    }

    fun setText(s: CharSequence) {
        val v: View = view
            ?: throw RuntimeException("This Toast was not created with Toast.makeText()")
        val tv: TextView = v.findViewById<TextView>(R.id.tv_message)
            ?: throw RuntimeException("This Toast was not created with Toast.makeText()")
        tv.text = s
    }

    fun setView(view: View?) {
        this.view = view
    }

    fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        this.windowParams = windowParams
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun getView(): View? {
        return view
    }

    fun getWindowParams(): WindowManager.LayoutParams {
        return windowParams
    }

    /**
     * 获取Toast显示的时间长度
     */
    fun getDuration(): Int {
        // LENGTH_SHORT maps to 1000 ms; any other value, such as LENGTH_LONG, maps to 5000 ms.
        return when (duration) {
            Toast.LENGTH_SHORT -> {
                1000
            }
            else -> {
                5000
            }
        }
    }

    /**
     * Show the view for the specified duration.
     */
    fun show2() {
        // Only a call that finds the count at zero starts the loop; other calls just enqueue, and
        // the running loop picks them up.
        queue.offer(this)
        if (showingCount.get() == 0) {
            showingCount.incrementAndGet()
            handler.post(queueRunnable)
        }
    }

    companion object {
        private var showingCount: AtomicInteger = AtomicInteger(0)
        /**
         * Created without a Looper argument, so it uses the Looper of the thread that first
         * touches the companion; all show, hide and loop steps run there.
         */
        private val handler: Handler = Handler();
        private val queue: LinkedBlockingQueue<CustomToast> =
            LinkedBlockingQueue<CustomToast>()
        private val queueRunnable: Runnable = object : Runnable {
            override fun run() {
                // Peek, not poll: the head stays queued until its hide step removes it.
                val t: CustomToast? = queue.peek()
                if (t == null) {
                    // An empty queue ends the loop and returns the count to zero, so the next
                    // show2 restarts it.
                    getShowingCount().decrementAndGet()
                    return
                }
                handler.post(t.showRunnable)
                // Hide and the next loop step share the same delay, and hide is posted first, so
                // it runs first and has already removed this toast when the loop peeks again; e.g.
                // a LENGTH_SHORT toast is attached now, detached at 1000 ms, and the next toast is
                // attached right after.
                handler.postDelayed(t.hideRunnable, t.getDuration().toLong())
                handler.postDelayed(this, t.getDuration().toLong())
            }
        }

        /**
         * 提示文本
         */
        fun show3(context: Context?, value: String?, duration: Int) {
            if (context == null || value == null) {
                return
            }
            if (context is Activity && context.isFinishing) return
            // With notifications enabled a system Toast is used. Otherwise the overlay queue is
            // used, but above API N only when overlay permission is granted; without it the
            // message is dropped.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                ToastCompat.instance.makeToast(context, value, duration).show()
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    makeToast(context, value, duration).show2()
                } else {
                    val granted: Boolean = Settings.canDrawOverlays(context)
                    if (granted) {
                        makeToast(context, value, duration).show2()
                    }
                }
            }
        }


        fun getShowingCount(): AtomicInteger {
            return showingCount
        }

        /**
         * 提示文本
         */
        fun showRes(context: Context?, resId: Int, duration: Int) {
            if (context == null) {
                return
            }
            if (context is Activity && context.isFinishing) return
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                ToastCompat.instance.makeToastFromRes(context, resId, duration).show()
            } else {

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    makeToastFromRes(context, resId, duration).show2()
                } else {
                    val granted: Boolean = Settings.canDrawOverlays(context)
                    if (granted) {
                        makeToastFromRes(context, resId, duration).show2()
                    }
                }
            }
        }

        /**
         * Clears the queue and the count and drops the pending loop step; show and hide callbacks
         * already posted to the handler still run.
         */
        fun reset() {
            handler.removeCallbacks(queueRunnable)
            // With the count back at zero, the next show2 starts a fresh loop.
            showingCount.set(0)
            queue.clear()
        }

        /**
         * 生成 {@link CustomToast}.
         *
         * @param context  The context.
         * @param charSequence The text to display.
         * @param duration The duration.
         * @return The generated {@link CustomToast}.
         */
        fun makeToast(
            context: Context,
            charSequence: CharSequence,
            duration: Int
        ): CustomToast {
            val toast = CustomToast(context)
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The layout must contain tv_message, which setText also looks up.
            val rootView = inflater.inflate(R.layout.widget_toast, null)
            val tv = rootView.findViewById<TextView>(R.id.tv_message)
            tv.text = charSequence
            toast.setView(rootView)
            toast.setDuration(duration)
            return toast
        }

        fun makeToastFromRes(context: Context, res: Int, duration: Int): CustomToast {
            // getText keeps any styling in the resource string.
            val charSequence = context.getResources().getText(res)
            return makeToast(context, charSequence, duration)
        }
    }
}
