package me.zennerel.core.model.call;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class CallHistoryList implements IModel {
    public List<CallHistory> records = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
