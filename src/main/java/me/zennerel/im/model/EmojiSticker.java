package me.zennerel.im.model;

/** A small emoji inserted into the text as an image span; name is its text code. */
public class EmojiSticker extends BaseSticker {

    public EmojiSticker(int index, int resId, String name) {
        super(index, resId, name);
    }
}
