package me.zennerel.core.model.gift;

import me.zennerel.core.model.IModel;
import me.zennerel.core.model.live.LiveUser;

public class GiftCombo implements IModel {
    public String comboId;
    public Gift gift;
    public LiveUser sender;
    public LiveUser receiver;
    public int count;
}
