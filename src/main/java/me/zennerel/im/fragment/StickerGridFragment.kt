/*
 * Shows one grid of stickers, where the kind is picked by an integer stored in the fragment
 * arguments by newInstance. When the view is created, the stored type selects the column count,
 * the StickerRepository list and the adapter for the RecyclerView. Each adapter gets a callback
 * that routes a tapped sticker through notifyStickerSelected to stickerActionListener. The
 * listener must be set by the owner for selections to be seen.
 */
package me.zennerel.im.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.im_fragment_stickers.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.lark.R
import me.zennerel.im.StickerActionListener
import me.zennerel.im.StickerRepository
import im.chat.adapter.BigStickerAdapter
import im.chat.adapter.EmojiStickerAdapter
import im.chat.adapter.StickerAdapter
import me.zennerel.im.model.BaseSticker

class StickerGridFragment : BaseFragment() {
    /**
     * Receives every tapped sticker; while null, taps are silently dropped.
     */
    var stickerActionListener: StickerActionListener? = null

    companion object Factory {

        /**
         * The type goes into arguments rather than a field, so it is available again when the
         * fragment is recreated from its arguments.
         */
        fun newInstance(stickerType: Int) : StickerGridFragment {
            val stickerFragment = StickerGridFragment()
            val args = Bundle()
            args.putInt("stickerType", stickerType)
            stickerFragment.arguments = args
            return stickerFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_stickers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerStickers()
    }

    fun setupRecyclerStickers() {
        // Skips all setup when the fragment has no context, e.g. once detached.
        context?.let {
            // Null when there are no arguments and 0 when the key is absent; neither value matches
            // a branch, so the grid gets no layout manager or adapter.
            val stickerType = arguments?.getInt("stickerType")
            recycler_stickers.setHasFixedSize(true)
            // 1: emoji, 2: gif, 3: big stickers
            when (stickerType) {
                1 -> {
                    // Emoji use seven columns, while types 2 and 3 use four.
                    val emojiLayoutManger = GridLayoutManager(activity, 7)
                    recycler_stickers.layoutManager = emojiLayoutManger
                    val emojis = StickerRepository.getEmojiStickers()
                    // The lambda forwards the tapped sticker to notifyStickerSelected rather than
                    // to the listener directly, so a listener set later still receives taps.
                    val adapter = EmojiStickerAdapter(it, emojis, { sticker ->
                        notifyStickerSelected(sticker)
                    })
                    recycler_stickers.adapter = adapter
                }
                2 -> {
                    val gifLayoutManger = GridLayoutManager(activity, 4)
                    recycler_stickers.layoutManager = gifLayoutManger
                    val gifs = StickerRepository.getGifStickers()
                    val adapter = StickerAdapter(it, gifs, { sticker ->
                        notifyStickerSelected(sticker)
                    })
                    recycler_stickers.adapter = adapter
                }
                3 -> {
                    val gifLayoutManger = GridLayoutManager(activity, 4)
                    recycler_stickers.layoutManager = gifLayoutManger
                    val bigs = StickerRepository.getBigStickers()
                    val adapter = BigStickerAdapter(it, bigs, { sticker ->
                        notifyStickerSelected(sticker)
                    })
                    recycler_stickers.adapter = adapter
                }
            }
        }
    }

    private fun notifyStickerSelected(sticker: BaseSticker) {
        // Safe call keeps taps harmless when no listener is attached.
        stickerActionListener?.onStickerSelected(sticker)
    }

    override fun onDestroyView() {
        // Only the base behaviour runs; adapters and the listener are left in place.
        super.onDestroyView()
    }
}
