package me.zennerel.core.model.im;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class ChatRoomList implements IModel {
    public List<ChatRoomInfo> rooms = new ArrayList<>();
    public int roomTotal;
    public boolean hasMore;
    public int end;
}
