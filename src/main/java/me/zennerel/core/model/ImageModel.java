package me.zennerel.core.model;

public class ImageModel implements IModel {
    public String url;
    public boolean isSeleced;
}
