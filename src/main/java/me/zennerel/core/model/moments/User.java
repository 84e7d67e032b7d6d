package me.zennerel.core.model.moments;

import me.zennerel.core.model.IModel;

public class User implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String liveId;
    public int relationship;
    public boolean isAnonymous;
    public boolean isOwner;
}
