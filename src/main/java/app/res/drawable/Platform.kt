/*
 * Client platforms, each paired with a fixed integer code.
 */
package app.res.drawable

enum class Platform(val code: Int) {
    APP(0),
    WEB(1)
}
