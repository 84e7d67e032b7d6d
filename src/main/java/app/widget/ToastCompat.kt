/*
 * Builds centered system Toasts from the shared widget_toast layout, with the text placed in
 * tv_message. The reflective fields are looked up once in the companion, and hookHandler then
 * patches each toast made on API 25.
 */
package app.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import me.zennerel.lark.R
import java.lang.reflect.Field

/**
 * 在 API 25 上利用反射替换Toast内部的Handler，吞掉其处理消息时抛出的异常
 *
 */
class ToastCompat {
    /**
     * Messages are queued on this wrapper's own Looper, taken from the thread that constructs it,
     * and passed straight to the wrapped handler's handleMessage, with any Exception discarded.
     */
    class SafeHandler(impl: Handler) : Handler() {
        private val impl: Handler = impl


        override fun handleMessage(msg: Message) {
            try {
                impl.handleMessage(
                        msg
                )
            } catch (ignored: Exception) {
            }
        }

    }

    companion object {
        val instance = ToastCompat()
        private var toastField: Field? = null
        private var handlerField: Field? = null

        init {
            // On other versions both fields stay null, and a failed lookup leaves handlerField
            // null.
            if (Build.VERSION.SDK_INT == 25) {
                try {
                    toastField = Toast::class.java.getDeclaredField("mTN")
                    toastField!!.isAccessible = true
                    handlerField = toastField!!.type.getDeclaredField("mHandler")
                    handlerField!!.isAccessible = true
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun hookHandler(toast: Toast) {
        try {
            // A null field makes the !! throw, which the catch turns into a no-op, so the toast
            // keeps its original handler.
            val tn = toastField!![toast]
            val handler = handlerField!![tn]
            if (handler is Handler) {
                handlerField!![tn] =
                    SafeHandler(
                        handler
                    )
            }
        } catch (ignored: Exception) {
        }
    }


    fun createView(context: Context, charSequence: CharSequence): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.widget_toast, null)
        val tv = rootView.findViewById<TextView>(R.id.tv_message)
        tv.text = charSequence
        return rootView

    }

    @SuppressLint("ShowToast")
    fun makeToast(context: Context, charSequence: CharSequence, duration: Int): Toast {
        val toast = Toast(context)
        toast.view = createView(context, charSequence)
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        // N_MR1 is API 25, the only version on which the fields were looked up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookHandler(toast)
        }
        return toast
    }

    @SuppressLint("ShowToast")
    fun makeToastFromRes(context: Context, res: Int, duration: Int): Toast {
        val toast = Toast(context)
        // getString drops styling, unlike CustomToast.makeToastFromRes, which keeps it through
        // getText.
        val str = context.getString(res)
        toast.view = createView(context, str)
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookHandler(toast)
        }
        return toast
    }
}
