/*
 * Plain holder for a list of Friend entries together with the hasMore, next, total and end values
 * that travel with it.
 */
package me.zennerel.core.model.userInfo;

import java.util.List;

import me.zennerel.core.model.IModel;

public class FriendList implements IModel {

    public List<Friend> friends;
    public boolean hasMore;
    public long next;
    public int total;
    public int end;
}
