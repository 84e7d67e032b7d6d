package me.zennerel.core.model.moments;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.Audio;
import me.zennerel.core.model.IModel;

public class Moment implements IModel {
    public String momentId;
    public User user;
    public boolean isAnonymous;
    public boolean isOwner;
    public long createdTime;
    public MomentsTopic topic = new MomentsTopic();
    public String content;
    public String location;
    public List<String> images = new ArrayList<>();
    public Audio audio;
    public int commentsTotal;
    public int attitude;
    public int likersTotal;
    public List<User> likers = new ArrayList<>();
}
