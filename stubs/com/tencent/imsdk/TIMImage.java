/* Stand-in for Tencent IM's TIMImage: one size of a sent image, made when TIMManager takes the image's file. */
package com.tencent.imsdk;

public class TIMImage {
    private final TIMImageType type;
    private final String url;
    private final long width, height;

    TIMImage(TIMImageType type, String url, long width, long height) {
        this.type = type;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() { return type; }

    public String getUrl() { return url; }

    public long getWidth() { return width; }

    public long getHeight() { return height; }
}
