package me.zennerel.core.model.musicsee;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class MusicSeeSongList implements IModel {
    public List<String> songs = new ArrayList<>();
    public boolean hasMore;
    public int end;
}
