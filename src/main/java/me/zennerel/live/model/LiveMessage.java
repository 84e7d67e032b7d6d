package me.zennerel.live.model;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.live.LiveRedEnvelope;
import me.zennerel.core.model.live.LiveUser;

public class LiveMessage implements IModel {
    public int msgType;
    public String content;
    public LiveUser user;
    public int count = -1;
    public int[] countArray = new int[0];
    public boolean diceAnimPlayed;
    public LiveRedEnvelope.Packet packet;
    public int times;
    /** For type 12: 1 shows the row as an interaction. */
    public int style;
    /** The user a room event is about (banned, kicked, made manager, linked, invited). */
    public int targetId;
    public long score;
    public me.zennerel.core.model.gift.GiftCombo combo;
    public LiveRedEnvelope redEnvelope;
    public LiveGiftBroadcast broadcast;
}
