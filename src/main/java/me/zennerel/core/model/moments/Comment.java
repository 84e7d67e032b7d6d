package me.zennerel.core.model.moments;

import me.zennerel.core.model.Audio;
import me.zennerel.core.model.IModel;

public class Comment implements IModel {
    public String commentId;
    public User user;
    public boolean isAnonymous;
    public boolean isOwner;
    public boolean isHost;
    public long createdTime;
    public String content;
    public Audio audio;
    public int floor;
    public int attitude;
    public int likersTotal;
    public int commentType;
    public Comment parent;
}
