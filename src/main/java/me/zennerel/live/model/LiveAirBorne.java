package me.zennerel.live.model;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.live.LiveUser;

public class LiveAirBorne implements IModel {
    public String content;
    public LiveUser user;
}
