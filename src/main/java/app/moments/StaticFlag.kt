/*
 * Holds one process-wide boolean in memory, false at start and never persisted.
 */
package app.moments

object StaticFlag {

    private var enabled = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
