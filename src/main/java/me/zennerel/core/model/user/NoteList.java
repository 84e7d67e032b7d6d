package me.zennerel.core.model.user;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class NoteList implements IModel {
    public List<Note> notes = new ArrayList<>();

    public static class Note implements IModel {
        public int userId;
        public String note;
    }
}
