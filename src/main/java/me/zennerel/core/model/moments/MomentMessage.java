package me.zennerel.core.model.moments;

import com.tencent.imsdk.TIMMessage;
import me.zennerel.core.model.IModel;

public class MomentMessage implements IModel {
    public int actionType;
    public User user;
    public User host;
    public Comment comment;
    public Moment moment;
    public String source;
    public long timestamp;
    public boolean isLoadAll;
    public TIMMessage timMessage;
}
