/*
 * Animates a weakly held view back to zero Y translation, and does nothing if the view has been
 * collected.
 */
package app.live.handler

import android.view.View
import java.lang.ref.WeakReference

class ResetTranslationRunnable(view: View) : Runnable {
    private val viewRef = WeakReference(view)
    override fun run() {
        val view = viewRef.get()
        if (view != null) view.animate().translationY(0F).start()
    }
}
