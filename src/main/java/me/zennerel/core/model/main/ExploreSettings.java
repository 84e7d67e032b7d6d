package me.zennerel.core.model.main;

import java.util.ArrayList;

import me.zennerel.core.model.IModel;

public class ExploreSettings implements IModel {
    public ArrayList<String> content;
    public boolean feedGuideSwitch;
}
