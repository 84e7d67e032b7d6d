package me.zennerel.core.model.im;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class ChatRoomMemberList implements IModel {
    public List<ChatRoomMember> members = new ArrayList<>();
}
