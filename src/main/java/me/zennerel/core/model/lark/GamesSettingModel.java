package me.zennerel.core.model.lark;

import me.zennerel.core.model.IModel;

public class GamesSettingModel implements IModel {
    public boolean recreationSwitch;
    public String labelName;
}
