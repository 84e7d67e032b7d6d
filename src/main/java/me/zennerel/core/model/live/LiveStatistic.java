package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveStatistic implements IModel {
    public String liveId;
    public LiveUser owner;
    public long duration;
    public int guestNumber;
    public int income;
}
