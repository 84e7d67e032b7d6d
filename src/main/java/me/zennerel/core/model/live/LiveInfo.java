package me.zennerel.core.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class LiveInfo implements IModel, Parcelable {
    public String liveId;
    public String name;
    public String topic;
    public String coverImage;
    public String background;
    public String location;
    public int state;
    public int guestNumber;
    public LiveUser owner;
    /** The room's voice category, heat score and blocked words. */
    public String category;
    public long score;
    public java.util.List<String> banWords = new java.util.ArrayList<>();

    public LiveInfo() {
    }

    protected LiveInfo(Parcel in) {
        liveId = in.readString();
        name = in.readString();
        topic = in.readString();
        coverImage = in.readString();
        background = in.readString();
        location = in.readString();
        state = in.readInt();
        guestNumber = in.readInt();
        owner = in.readParcelable(LiveUser.class.getClassLoader());
        category = in.readString();
        score = in.readLong();
        in.readStringList(banWords);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeString(name);
        dest.writeString(topic);
        dest.writeString(coverImage);
        dest.writeString(background);
        dest.writeString(location);
        dest.writeInt(state);
        dest.writeInt(guestNumber);
        dest.writeParcelable(owner, flags);
        dest.writeString(category);
        dest.writeLong(score);
        dest.writeStringList(banWords);
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
