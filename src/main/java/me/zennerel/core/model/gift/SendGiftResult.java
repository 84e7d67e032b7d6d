package me.zennerel.core.model.gift;

import me.zennerel.core.model.IModel;

public class SendGiftResult implements IModel {
    public int balance;
}
