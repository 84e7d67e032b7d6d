package me.zennerel.core.model.main;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class CardListModel implements IModel {
    public List<CardModel> users = new ArrayList<>();
    public boolean hasMore;
}
