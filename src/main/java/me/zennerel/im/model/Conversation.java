package me.zennerel.im.model;

import me.zennerel.core.model.IModel;

/** One row of the conversation list: the peer (uid, uname, avatar) and the last message. */
public class Conversation implements IModel {
    public int type;
    public String uid;
    public String uname;
    public String avatar;
    public String content;
    public long timestamp;
    public long unreadCount;
    public int priority;
    public boolean isFail;
}
