package me.zennerel.core.model.userInfo;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class FolloweesModel implements IModel {
    public List<LikeItemModel> followees = new ArrayList<>();
    public boolean hasMore;
    public int end;
    public long next;
    public int total;
}
