/* Stand-in for Tencent IM's TIMCustomElem: an app-defined part, here JSON bytes. */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public TIMElemType getType() { return TIMElemType.Custom; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }
}
