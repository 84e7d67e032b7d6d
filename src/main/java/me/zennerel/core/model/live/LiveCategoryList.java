package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveCategoryList implements IModel {
    public List<LiveCategory> categories = new ArrayList<>();
}
