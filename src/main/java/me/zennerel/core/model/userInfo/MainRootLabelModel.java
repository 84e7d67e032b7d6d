package me.zennerel.core.model.userInfo;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MainRootLabelModel implements IModel {
    public List<MainLabel> labels = new ArrayList<>();
}
