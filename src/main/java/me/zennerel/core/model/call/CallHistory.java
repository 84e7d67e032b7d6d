package me.zennerel.core.model.call;

import me.zennerel.core.model.IModel;

public class CallHistory implements IModel {
    public int userId;
    public String avatar;
    public String name;
    public String duration;
    public long startTime;
    public int isLight;
    public boolean isLiked;
    public boolean isReported;
}
