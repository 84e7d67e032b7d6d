package app.widget

import android.text.method.LinkMovementMethod

/** The one movement method that lets a text's ClickableSpans take taps. */
class LinkMovement : LinkMovementMethod() {
    companion object {
        private val movement by lazy { LinkMovement() }

        @JvmStatic
        fun getInstance(): LinkMovement = movement
    }
}
