package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveCategory implements IModel {
    public int categoryId;
    public String name;
    public boolean isSelected;
}
