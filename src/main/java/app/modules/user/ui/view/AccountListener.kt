package app.modules.user.ui.view

import me.zennerel.core.model.user.PWUserModel

/** Hears of saved accounts removed from a sign-in screen's account list. */
interface AccountListener {
    fun onAccountsChanged(accounts: ArrayList<PWUserModel>)
    fun onAllAccountsRemoved()
}
