package app.util

import android.os.Build
import android.view.View

/**
 * Keeps the autofill service away from a window's views, so it offers no fills or saves there.
 */
class AssistBlocker private constructor() {

    fun block(view: View?) {
        if (view != null && Build.VERSION.SDK_INT >= 26) {
            view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    companion object {
        val instance = AssistBlocker()
    }
}
