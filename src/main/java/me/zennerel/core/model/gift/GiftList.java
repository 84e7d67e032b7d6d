package me.zennerel.core.model.gift;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class GiftList implements IModel {
    public List<Gift> gifts = new ArrayList<>();
    public int balance;
}
