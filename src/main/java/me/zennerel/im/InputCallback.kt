package me.zennerel.im

/** What the chat input (InputHelper, ChatBottomView) asks of its screen. */
interface InputCallback {
    fun isInputLocked(): Boolean
    fun sendInputText()
    fun deleteLastChar()
    /** The input was refused because it is locked. */
    fun refreshChatState() {}
    /** Voice mode was left while recording. */
    fun cancelRecording() {}
    fun onPanelHide() {}
    /** A panel or the keyboard opened: the screen may scroll to its last message (-1). */
    fun onScrollRequest(position: Int) {}
}

/** The group chat's names for the same calls, plus the panel's image and red envelope actions. */
interface ChatActionListener : InputCallback {
    fun canLoadMore(): Boolean
    fun isInputBlocked(): Boolean
    fun onSendText()
    fun onDeleteKey()
    fun goBack()
    fun onRedEnvelopeRequest()
    fun onImageClick()
    override fun isInputLocked() = isInputBlocked()
    override fun sendInputText() = onSendText()
    override fun deleteLastChar() = onDeleteKey()
}
