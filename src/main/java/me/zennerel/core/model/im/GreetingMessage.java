package me.zennerel.core.model.im;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class GreetingMessage implements IModel {
    public List<GreetsModel> greets = new ArrayList<>();
    public boolean hasMore;
    public int end;
    /** Greetings not read yet, and the users who like me that I do not like back. */
    public int unread;
    public long likeCount;
}
