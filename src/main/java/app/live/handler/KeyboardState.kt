/*
 * Holds a single flag, shared by everything in the process, telling whether the keyboard is
 * currently shown.
 */
package app.live.handler

object KeyboardState {
    private var keyboardShown: Boolean = false

    fun isKeyboardShown(): Boolean = keyboardShown

    fun setKeyboardShown(shown: Boolean) {
        keyboardShown = shown
    }
}
