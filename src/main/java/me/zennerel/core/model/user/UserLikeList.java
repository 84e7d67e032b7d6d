package me.zennerel.core.model.user;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class UserLikeList implements IModel {
    public String time;
    public List<LikeUsers> users = new ArrayList<>();

    public static class LikeUsers implements IModel {
        public int userId;
        public String name;
        public String avatar;
        public int gender;
        public int likeNumber;
        public boolean isFriend;
    }
}
