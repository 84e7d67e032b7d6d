package me.zennerel.core.model.gift;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class Gift implements IModel {
    public int giftId;
    public String name;
    public String imageUrl;
    public String borderUrl;
    public int mode;
    public int style;
    public List<String> unit = new ArrayList<>();
    public int amount;
    public int price;
    public boolean timing;
    public String tickSeconds;
    public String tickMillisSeconds;
    public int position;
    /** An ADS gift's page. */
    public String adUrl;
}
