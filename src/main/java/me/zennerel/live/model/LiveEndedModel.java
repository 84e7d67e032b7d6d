package me.zennerel.live.model;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.live.LiveUser;

public class LiveEndedModel implements IModel {
    public String liveId;
    public LiveUser owner;
}
