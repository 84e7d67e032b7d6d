/*
 * Live room states, each paired with a fixed integer code.
 */
package app.res.drawable

enum class LiveRoomState(val code: Int) {
    ON_LIVE(0),
    ON_PAUSE(1),
    CLOSED(2)
}
