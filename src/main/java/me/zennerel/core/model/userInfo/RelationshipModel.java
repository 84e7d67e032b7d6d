package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class RelationshipModel implements IModel {
    public int userId;
    public int relationship;
    public boolean isBlocked;
}
