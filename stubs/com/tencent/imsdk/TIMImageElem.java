/* Stand-in for Tencent IM's TIMImageElem: an image part; path is the local file, imageList is filled when it is sent. */
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";
    final ArrayList<TIMImage> images = new ArrayList<>();

    public TIMElemType getType() { return TIMElemType.Image; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public ArrayList<TIMImage> getImageList() { return new ArrayList<>(images); }
}
