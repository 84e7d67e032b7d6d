package me.zennerel.base.ui

/** A screen part that looks its views up itself (by id) rather than through synthetic properties. */
interface ViewCacheOwner
