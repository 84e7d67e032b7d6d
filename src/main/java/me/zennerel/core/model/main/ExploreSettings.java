package me.zennerel.core.model.main;

import me.zennerel.core.model.IModel;

public class ExploreSettings implements IModel {
    public String content;
    public boolean feedGuideSwitch;
}
