package me.zennerel.core.model.userInfo;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class BlockListModel implements IModel {
    public List<BlockModel> users = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
