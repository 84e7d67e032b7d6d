package me.zennerel.im.model;

/** A sticker sent as a face message; movieResId is its animated image. */
public class GifSticker extends BaseSticker {
    public int movieResId;

    public GifSticker(int index, int resId, String name, int movieResId) {
        super(index, resId, name);
        this.movieResId = movieResId;
    }
}
