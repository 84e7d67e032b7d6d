package me.zennerel.core.model.moments;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MomentsLikersModel implements IModel {
    public List<User> users = new ArrayList<>();
    public boolean hasMore;
    public int end;

    public static class User implements IModel {
        public int userId;
        public String name;
        public String avatar;
        public int gender;
        public long likeTime;
    }
}
