package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class LikeItemModel implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String motto;
    public String constellation;
    public int relationship;
}
