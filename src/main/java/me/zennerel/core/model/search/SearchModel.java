package me.zennerel.core.model.search;

import me.zennerel.core.model.IModel;

public class SearchModel implements IModel {
    public SearchAllUserModel user;
    public SearchFriendModel friend;
    public SearchFolloweeModel followee;
    public SearchFollowerModel follower;
    public SearchChatRoomList chatroom;
}
