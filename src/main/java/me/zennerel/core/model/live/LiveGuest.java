package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveGuest implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public int rank;
    public int cpLevel;
    public boolean isFresh;
    public boolean isLink;
    public boolean isManager;
    public boolean isMute;
    public float alpha;
}
