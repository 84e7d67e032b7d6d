package me.zennerel.live.presenter

import app.base.BasePresenter
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveBanWordsDialogFragment

/** The room's blocked words as chips: a tap takes a word off the list, the input adds one. */
class LiveBanWordsPresenter(fragment: LiveBanWordsDialogFragment) : BasePresenter<LiveBanWordsDialogFragment>(fragment) {
    private val words = ArrayList<String>()
    private val room get() = (view?.activity as? LiveActivity)?.presenter

    fun start() {
        words.clear()
        words.addAll(room?.banWords ?: view?.arguments?.getStringArrayList("banWords") ?: arrayListOf())
        view?.setUpView(words)
    }

    fun addBanWord(word: String) {
        room?.addBanWord(word)
    }

    fun removeBanWord(word: String) {
        room?.removeBanWord(word) {
            words.remove(word)
            view?.setUpView(words)
        }
    }

    fun release() = destroy()
}
