package me.zennerel.core.model.userInfo;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MainLabel implements IModel {
    public int labelId;
    public String name;
    public List<SubLabel> labels = new ArrayList<>();
    public int positionY;
    public boolean isChosen;
    public boolean isClicked;
}
