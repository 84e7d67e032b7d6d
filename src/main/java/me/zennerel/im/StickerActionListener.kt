package me.zennerel.im

import me.zennerel.im.model.BaseSticker

/** Told when a sticker of the sticker panel is picked. */
interface StickerActionListener {
    fun onStickerSelected(sticker: BaseSticker)
}
