package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveList implements IModel {
    public List<LiveInfoBrief> lives = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
