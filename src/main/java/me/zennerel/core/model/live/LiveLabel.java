package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveLabel implements IModel {
    public int labelId;
    public String name;
    public List<LiveLabel> children = new ArrayList<>();
}
