package me.zennerel.im

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.support.v4.content.ContextCompat
import java.lang.ref.WeakReference
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker
import me.zennerel.im.model.GifSticker
import me.zennerel.lark.R

/**
 * The app's sticker set: emoji (typed into the text by their code), gif stickers and big stickers
 * (sent as face messages by their index).
 */
object StickerRepository {
    @JvmField val instance = this
    private val emojis = listOf(
            EmojiSticker(1, R.drawable.im_emoji_smile, "[smile]"), EmojiSticker(2, R.drawable.im_emoji_laugh, "[laugh]"),
            EmojiSticker(3, R.drawable.im_emoji_cry, "[cry]"), EmojiSticker(4, R.drawable.im_emoji_angry, "[angry]"),
            EmojiSticker(5, R.drawable.im_emoji_love, "[love]"), EmojiSticker(6, R.drawable.im_emoji_cool, "[cool]"))
    private val gifs = listOf(
            GifSticker(101, R.drawable.im_sticker_wave, "wave", R.drawable.im_sticker_wave_movie),
            GifSticker(102, R.drawable.im_sticker_dance, "dance", R.drawable.im_sticker_dance_movie))
    private val bigs = listOf(BaseSticker(201, R.drawable.im_sticker_heart, "heart"), BaseSticker(202, R.drawable.im_sticker_star, "star"))

    fun getEmojiStickers() = emojis

    fun getGifStickers() = gifs

    fun getBigStickers() = bigs

    fun getSticker(index: Int): BaseSticker? = emojis.firstOrNull { it.index == index }
            ?: gifs.firstOrNull { it.index == index } ?: bigs.firstOrNull { it.index == index }

    /** The text with each emoji code shown as its image, sized to the text. */
    fun emojiText(context: Context, text: CharSequence, size: Int): Spannable {
        val out = SpannableString(text)
        for (emoji in emojis) {
            var i = text.indexOf(emoji.name)
            while (i >= 0) {
                ContextCompat.getDrawable(context, emoji.resId)?.let {
                    it.setBounds(0, 0, size, size)
                    out.setSpan(ImageSpan(it), i, i + emoji.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                i = text.indexOf(emoji.name, i + emoji.name.length)
            }
        }
        return out
    }

    /** Looks stickers up by index and keeps the screen that stickers are picked for. */
    object StickerRegistry {
        private var current: WeakReference<StickerActionListener>? = null

        fun register(listener: StickerActionListener) {
            current = WeakReference(listener)
        }

        fun listener(): StickerActionListener? = current?.get()

        fun find(index: Int) = getSticker(index)

        operator fun get(index: Int) = getSticker(index)
    }
}
