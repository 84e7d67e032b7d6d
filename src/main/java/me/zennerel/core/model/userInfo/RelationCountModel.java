package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class RelationCountModel implements IModel {
    public int friendsCount = -1;
    public int followeesCount = -1;
    public int followersCount = -1;
    public int chatRoomsCount = -1;
}
