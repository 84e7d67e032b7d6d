package me.zennerel.core.model.setting;

import me.zennerel.core.model.IModel;

public class AppCommonSettings implements IModel {
    public GiftComboEffect giftComboEffect;
    public Powers powers;
    public int liveDefaultTab;
    public String liveBroadcastRoomId;

    public static class GiftComboEffect implements IModel {
        public int staticNum;
        public int dynamicNum;
        public int fullScreenNum;
    }

    public static class Powers implements IModel {
        public int lightEffect;
        public int airborneEffect;
    }
}
