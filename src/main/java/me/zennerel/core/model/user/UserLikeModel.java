package me.zennerel.core.model.user;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class UserLikeModel implements IModel {
    public List<UserLikeList> data = new ArrayList<>();
    public boolean hasMore;
    public int end;
    public long next;
}
