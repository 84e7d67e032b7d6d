package me.zennerel.core.model.userInfo;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class SaveUserLabels implements IModel {
    public List<SubLabel> labels = new ArrayList<>();
}
