/*
 * Infers the soft-keyboard height on each layout pass from where the input container sits. When
 * the keyboard appears, it tells LiveActivity to shift views; when the keyboard goes, it tells the
 * input dialog. The shared KeyboardState flag makes the hidden callback fire only after a shown
 * state.
 */
package app.live.handler

import android.view.View
import android.view.ViewTreeObserver
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveInputDialogFragment
import java.lang.ref.WeakReference

class KeyboardHeightListener(view: View, dialogFragment: LiveInputDialogFragment, private val inputMargin: Int, private val screenHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Weak references keep this listener from holding the view and dialog alive; if either has
     * been collected, a layout pass does nothing.
     */
    private val inputContainerRef = WeakReference(view)
    private val dialogRef = WeakReference(dialogFragment)
    override fun onGlobalLayout() {
        val view = inputContainerRef.get()
        val fragment = dialogRef.get()
        if (view != null && fragment != null) {
            // The container height is recorded only once, while the dialog's stored value is still
            // 0.
            if (fragment.getInputHeight() == 0) {
                fragment.setInputHeight(view.height)
            }
            // This is the gap left below the container. For example, 1920 - 1000 - 120 - 20 = 780
            // px counts as keyboard height, while 0 or less means the container sits at the
            // bottom.
            val keyboardHeight = screenHeight - view.top - view.height - inputMargin
            if (keyboardHeight <= 0 && KeyboardState.isKeyboardShown()) {
                fragment.onKeyboardHidden()
                KeyboardState.setKeyboardShown(false)
            } else {
                val activity = fragment.activity
                if (activity is LiveActivity && keyboardHeight > 0) {
                    activity.moveViewMovable(keyboardHeight, view.height, inputMargin)
                    KeyboardState.setKeyboardShown(true)
                }
            }
        }
    }
}
