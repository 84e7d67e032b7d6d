package me.zennerel.core.model.moments;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class CommentsModel implements IModel {
    public List<Comment> comments = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
