/* Stand-in for Tencent IM's TIMSoundElem: a voice clip, its local file and its length in seconds. */
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

    public TIMElemType getType() { return TIMElemType.Sound; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }
}
