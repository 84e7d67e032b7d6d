/*
 * Stand-in for Tencent IM's TIMMessage: elements plus the state TIMManager keeps for one side's copy
 * (sender, send status, time in seconds, read mark, local custom int/string).
 */
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMMessage {
    final ArrayList<TIMElem> elems = new ArrayList<>();
    String id, owner = "", peer = "", sender = "";
    TIMConversationType convType;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    long time;
    boolean self, read;
    private int customInt;
    private String customStr = "";

    public void addElement(TIMElem elem) { elems.add(elem); }

    public TIMElem getElement(int i) { return i >= 0 && i < elems.size() ? elems.get(i) : null; }

    public int getElementCount() { return elems.size(); }

    public int getCustomInt() { return customInt; }

    public void setCustomInt(int value) { customInt = value; }

    public String getCustomStr() { return customStr; }

    public void setCustomStr(String value) { customStr = value; }

    public String getMsgId() { return id; }

    public TIMMessageStatus status() { return status; }

    public long timestamp() { return time; }

    public boolean isSelf() { return self; }

    public boolean isRead() { return read; }

    public String getSender() { return sender; }

    /** The conversation this copy is stored in, or null before it is sent or delivered. */
    public TIMConversation getConversation() { return convType == null ? null : new TIMConversation(owner, convType, peer); }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> cb) { TIMManager.getInstance().profile(sender, cb); }

    /** Deletes this copy from its conversation; false when it is not stored. */
    public boolean remove() { return TIMManager.getInstance().remove(this); }

    TIMMessage copyFor(String owner, TIMConversationType type, String peer) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.id = id;
        m.sender = sender;
        m.time = time;
        m.customInt = customInt;
        m.customStr = customStr;
        m.status = TIMMessageStatus.SendSucc;
        m.owner = owner;
        m.convType = type;
        m.peer = peer;
        return m;
    }
}
