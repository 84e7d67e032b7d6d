package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveRedEnvelope implements IModel {
    public Packet packet;
    public LiveUser packager;
    public long currentTime;

    public static class Packet implements IModel {
        public int rpId;
        public int themeId;
        public int type;
        public int total;
        public int count;
        public int waitTime;
        public int money;
    }
}
