package me.zennerel.core.model.search;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.im.ChatRoomInfo;

public class SearchChatRoomList implements IModel {
    public List<ChatRoomInfo> chatrooms = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
