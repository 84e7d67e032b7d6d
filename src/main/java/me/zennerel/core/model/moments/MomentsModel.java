package me.zennerel.core.model.moments;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MomentsModel implements IModel {
    public List<Moment> moments = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
