package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class DelFriendInfo implements IModel {
    public int reason_id;
    public String reason_name;
}
