package me.zennerel.core.model.userInfo;

import me.zennerel.core.model.IModel;

public class SubLabel implements IModel {
    public int labelId;
    public int groupId;
    public String name;
    public int selection;
    public boolean isChosen;
}
