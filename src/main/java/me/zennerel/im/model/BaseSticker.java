package me.zennerel.im.model;

import me.zennerel.core.model.IModel;

/** One sticker of the sticker panel; index is the face index sent in a TIMFaceElem. */
public class BaseSticker implements IModel {
    public int index;
    public int resId;
    public String name;

    public BaseSticker() {
    }

    public BaseSticker(int index, int resId, String name) {
        this.index = index;
        this.resId = resId;
        this.name = name;
    }
}
