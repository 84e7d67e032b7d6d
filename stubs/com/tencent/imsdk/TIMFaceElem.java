/* Stand-in for Tencent IM's TIMFaceElem: a sticker part, its index in the app's sticker set plus optional data. */
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data;

    public TIMElemType getType() { return TIMElemType.Face; }

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
