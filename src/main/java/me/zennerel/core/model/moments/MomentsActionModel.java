package me.zennerel.core.model.moments;

import me.zennerel.core.model.IModel;

public class MomentsActionModel implements IModel {
    public int attitude;
    public int likersTotal;
}
