package me.zennerel.core.model.user;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class PWUserModel implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String mobile;
    public String phoneCode;
    public String loginAccount;
    public int snsType;
    public int state;
    public int callPrice;
    public int callDuration;
    public String birthday;
    public int age;
    public String constellation;
    public String coConstellation;
    public String city;
    public String province;
    public String motto;
    public String liveId;
    public boolean isFresh;
    public long activeTime;
    public boolean isSetedPwd;
    public boolean isNeedMobile;
    public List<Photo> photos = new ArrayList<>();
    public ArrayList<UserAchievement> medal;
    public List<String> tags;
    public int likes;
    public int newLikes;
    public boolean showLocation = true;
}
