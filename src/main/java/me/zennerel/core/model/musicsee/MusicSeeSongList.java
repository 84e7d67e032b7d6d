package me.zennerel.core.model.musicsee;

import me.zennerel.core.model.IModel;

public class MusicSeeSongList implements IModel {
}
