package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveInfoBrief implements IModel {
    public String liveId;
    public String name;
    public String topic;
    public String coverImage;
    public String category;
    public String location;
    public int guestNumber;
    public LiveUser owner;
    public RedPacket redPacket;
    public int recommendReasonId;
    public String recommendReasonDesc;
    public String subLabelName;

    public static class RedPacket implements IModel {
        public int rpId;
        public int total;
    }
}
