package me.zennerel.core.model.live;

import me.zennerel.core.model.IModel;

/** A guest's card in a room: who they are, how the viewer stands to them, their roles and levels. */
public class LiveGuestDetail implements IModel {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String slogan;
    /** RelationType value of the viewer to this guest. */
    public int relation;
    public boolean isManager;
    public boolean isMute;
    public boolean isLink;
    public Degree krypton;
    public Degree voice;

    /** A level with the score reached and the score that reaches the next level. */
    public static class Degree implements IModel {
        public int level;
        public long score;
        public long levelScore;
        public long nextScore;
    }
}
