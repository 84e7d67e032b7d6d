package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveGuestList implements IModel {
    public List<LiveGuest> guests = new ArrayList<>();
    public int total;
    public boolean hasMore;
    public int end;
}
