package me.zennerel.core.model.main;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.user.PWUserModel;

public class CardModel implements IModel {
    public PWUserModel user;
    public AudioInfo audio;

    public static class AudioInfo implements IModel {
        public String feedId;
        public String url;
        public int length;
    }
}
