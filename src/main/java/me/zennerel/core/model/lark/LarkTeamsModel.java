package me.zennerel.core.model.lark;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LarkTeamsModel implements IModel {
    public List<String> teams = new ArrayList<>();
}
