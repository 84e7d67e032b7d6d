package me.zennerel.core.event.im

/** A change in a chat room, of the given type; memberSize is the room's member count after it. */
class GroupEvent(var type: Int = 0) {
    var memberSize: Int = 0
}
