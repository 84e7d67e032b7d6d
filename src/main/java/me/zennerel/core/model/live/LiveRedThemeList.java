package me.zennerel.core.model.live;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class LiveRedThemeList implements IModel {
    public List<LiveRedTheme> themes = new ArrayList<>();
}
