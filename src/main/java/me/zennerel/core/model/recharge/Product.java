package me.zennerel.core.model.recharge;

import me.zennerel.core.model.IModel;

public class Product implements IModel {
    public int productId;
    public String name;
    public int price;
    public int send;
    public int rewardKind;
}
