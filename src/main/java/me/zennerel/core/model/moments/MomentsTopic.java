package me.zennerel.core.model.moments;

import me.zennerel.core.model.IModel;

public class MomentsTopic implements IModel {
    public int topicId;
    public String content;
    public boolean isSelected;
}
