package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveAds implements IModel {
    public int adsId;
    public String imageUrl;
    public String link;
}
