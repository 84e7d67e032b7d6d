package me.zennerel.core.model.im;

import me.zennerel.core.model.Audio;
import me.zennerel.core.model.IModel;

public class GreetsModel implements IModel {
    public int greetId;
    public User user = new User();
    public boolean isSelected;
    public boolean unRead;
    public boolean isReply;
    public long createdTime;
    public String source;
    public Audio audio = new Audio();

    public static class User implements IModel {
        public int userId;
        public String name;
        public String avatar;
        public int gender;
    }
}
