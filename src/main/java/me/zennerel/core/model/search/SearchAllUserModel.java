package me.zennerel.core.model.search;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class SearchAllUserModel implements IModel {
    public List<SearchUserModel> users = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
