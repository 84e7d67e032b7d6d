/*
 * Stand-in for Tencent IM's TIMConversation: a handle on one conversation (type and peer) of the user
 * signed in when it was got; TIMManager holds the messages. History comes newest first; local and
 * remote history read the same in-memory store.
 */
package com.tencent.imsdk;

import java.util.List;

public class TIMConversation {
    final String owner, peer;
    final TIMConversationType type;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) { TIMManager.getInstance().send(this, msg, cb, false); }

    /** Sends a message that the receiver gets only while online, kept in no conversation (a signal). */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) { TIMManager.getInstance().send(this, msg, cb, true); }

    /** Up to count messages older than last (null: the newest). */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().history(this, count, last, cb);
    }

    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().history(this, count, last, cb);
    }

    public TIMMessage getLastMsg() { return TIMManager.getInstance().last(this); }

    public long getUnreadMessageNum() { return TIMManager.getInstance().unread(this); }

    /** Marks every message up to last (null: all) as read. */
    public void setReadMessage(TIMMessage last, TIMCallBack cb) { TIMManager.getInstance().markRead(this, last, cb); }
}
