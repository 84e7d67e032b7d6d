package me.zennerel.core.model.setting;

import me.zennerel.core.model.IModel;

public class SideBar implements IModel {
    public String icon;
    public String title;
    public String desc;
    public String url;
}
