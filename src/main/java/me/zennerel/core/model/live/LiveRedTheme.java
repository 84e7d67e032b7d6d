package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

public class LiveRedTheme implements IModel {
    public int id;
    public String name;
    public int version;
    public String color;
    public String url;
    public String topImagePath;
    public String bottomImagePath;
    public String openImagePath;
    public String resultImagePath;
}
