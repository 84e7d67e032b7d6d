package me.zennerel.common.base

/** A room dialog that closes itself (with its own animation) when asked. */
interface LiveDialogHelper {
    fun dismissDialog()
}
