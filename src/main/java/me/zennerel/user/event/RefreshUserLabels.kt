package me.zennerel.user.event

/** The own labels have changed; labels is their names joined by commas. */
class RefreshUserLabels(var labels: String = "")
