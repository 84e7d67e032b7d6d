package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveLabelList implements IModel {
    public List<LiveLabel> labels = new ArrayList<>();
}
