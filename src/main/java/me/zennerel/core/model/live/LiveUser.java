package me.zennerel.core.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class LiveUser implements IModel, Parcelable {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public int cpLevel;
    public int voiceLevel;
    public boolean isGuard;
    public boolean isFresh;
    public boolean isManager;
    public Level level;

    public LiveUser() {
    }

    protected LiveUser(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        cpLevel = in.readInt();
        voiceLevel = in.readInt();
        isGuard = in.readByte() != 0;
        isFresh = in.readByte() != 0;
        isManager = in.readByte() != 0;
        level = in.readParcelable(Level.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(cpLevel);
        dest.writeInt(voiceLevel);
        dest.writeByte((byte) (isGuard ? 1 : 0));
        dest.writeByte((byte) (isFresh ? 1 : 0));
        dest.writeByte((byte) (isManager ? 1 : 0));
        dest.writeParcelable(level, flags);
    }

    public static final Creator<LiveUser> CREATOR = new Creator<LiveUser>() {
        @Override
        public LiveUser createFromParcel(Parcel in) {
            return new LiveUser(in);
        }

        @Override
        public LiveUser[] newArray(int size) {
            return new LiveUser[size];
        }
    };

    public static class Level implements IModel, Parcelable {
        public LevelInfo krypton;
        public LevelInfo voice;

        public Level() {
        }

        protected Level(Parcel in) {
            krypton = in.readParcelable(LevelInfo.class.getClassLoader());
            voice = in.readParcelable(LevelInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(krypton, flags);
            dest.writeParcelable(voice, flags);
        }

        public static final Creator<Level> CREATOR = new Creator<Level>() {
            @Override
            public Level createFromParcel(Parcel in) {
                return new Level(in);
            }

            @Override
            public Level[] newArray(int size) {
                return new Level[size];
            }
        };
    }

    public static class LevelInfo implements IModel, Parcelable {
        public int level;
        public boolean isHide;

        public LevelInfo() {
        }

        protected LevelInfo(Parcel in) {
            level = in.readInt();
            isHide = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeByte((byte) (isHide ? 1 : 0));
        }

        public static final Creator<LevelInfo> CREATOR = new Creator<LevelInfo>() {
            @Override
            public LevelInfo createFromParcel(Parcel in) {
                return new LevelInfo(in);
            }

            @Override
            public LevelInfo[] newArray(int size) {
                return new LevelInfo[size];
            }
        };
    }
}
