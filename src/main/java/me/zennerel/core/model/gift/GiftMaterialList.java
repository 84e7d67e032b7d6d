package me.zennerel.core.model.gift;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class GiftMaterialList implements IModel {
    public List<GiftMaterial> materials = new ArrayList<>();
}
