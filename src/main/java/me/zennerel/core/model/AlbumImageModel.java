package me.zennerel.core.model;

import java.util.ArrayList;
import java.util.List;

public class AlbumImageModel implements IModel {
    public String topImagePath;
    public String folderName;
    public List<String> childs = new ArrayList<>();
}
