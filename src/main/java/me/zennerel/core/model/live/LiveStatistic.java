package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

/** An ended live's figures for its owner: coins earned, hearts, minutes on air, listeners. */
public class LiveStatistic implements IModel {
    public String liveId;
    public LiveUser owner;
    public int income;
    public int lights;
    public int duration;
    public int guests;
}
