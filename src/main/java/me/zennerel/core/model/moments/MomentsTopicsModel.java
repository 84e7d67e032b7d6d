package me.zennerel.core.model.moments;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MomentsTopicsModel implements IModel {
    public List<MomentsTopic> topics = new ArrayList<>();
}
