package me.zennerel.core.model.recharge;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class ProductList implements IModel {
    public List<Product> products = new ArrayList<>();
}
