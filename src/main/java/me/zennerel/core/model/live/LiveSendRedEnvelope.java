package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveSendRedEnvelope implements IModel {
    public int rpId;
    public int balance;
}
