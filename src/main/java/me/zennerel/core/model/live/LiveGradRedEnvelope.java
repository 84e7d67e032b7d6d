package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveGradRedEnvelope implements IModel {
    public int balance;
    public LiveUser packager;
    public LiveRedEnvelope.Packet packet;
}
