package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class BlockModel implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public String blockedTime;
}
