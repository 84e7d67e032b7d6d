package me.zennerel.core.model.search;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class SearchFolloweeModel implements IModel {
    public List<SearchUserModel> followees = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
