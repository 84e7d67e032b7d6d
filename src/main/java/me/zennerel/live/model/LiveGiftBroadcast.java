package me.zennerel.live.model;

import me.zennerel.core.model.IModel;

public class LiveGiftBroadcast implements IModel {
    public int type;
    public String content;
    public String imageUrl;
    public String liveId;
}
