package me.zennerel.core.model.search;

import me.zennerel.core.model.IModel;

public class SearchUserModel implements IModel {
    public int userId;
    public String name;
    public String note;
    public String avatar;
    public int gender;
    public int followersTotal;
}
