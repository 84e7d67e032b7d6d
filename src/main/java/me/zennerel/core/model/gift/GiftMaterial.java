package me.zennerel.core.model.gift;

import me.zennerel.core.model.IModel;

public class GiftMaterial implements IModel {
    public int giftId;
    public String name;
    public int version;
    public int style;
    public String url;
    public String jsonPath;
    public String imagePath;
}
