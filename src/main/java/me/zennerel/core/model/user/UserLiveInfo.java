package me.zennerel.core.model.user;

import me.zennerel.core.model.IModel;

public class UserLiveInfo implements IModel {
    public String liveId;
    public int state;
}
