package me.zennerel.core.model.search;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class SearchFriendModel implements IModel {
    public List<SearchUserModel> friends = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
