package me.zennerel.core.model.setting;

import me.zennerel.core.model.IModel;

public class ServiceContact implements IModel {
    public String desc;
    public String value;
}
