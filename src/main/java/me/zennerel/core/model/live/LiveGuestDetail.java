package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveGuestDetail implements IModel {
    public LiveUser user;
    public int role;
    public boolean isFollowed;
    public boolean isBanned;
}
