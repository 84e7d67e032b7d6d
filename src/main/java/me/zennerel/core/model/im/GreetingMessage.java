package me.zennerel.core.model.im;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class GreetingMessage implements IModel {
    public List<GreetsModel> greets = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
