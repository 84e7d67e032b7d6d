package me.zennerel.core.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class MainBundle implements IModel, Parcelable {
    public int pushType;
    public String userId;
    public String extra;
    public static final int PUSH_TYPE_CHAT = 1;
    public static final int PUSH_TYPE_CHATROOM = 2;
    public static final int PUSH_TYPE_GREETING = 3;
    public static final int PUSH_TYPE_LIVE = 4;

    public MainBundle() {
    }

    protected MainBundle(Parcel in) {
        pushType = in.readInt();
        userId = in.readString();
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushType);
        dest.writeString(userId);
        dest.writeString(extra);
    }

    public static final Creator<MainBundle> CREATOR = new Creator<MainBundle>() {
        @Override
        public MainBundle createFromParcel(Parcel in) {
            return new MainBundle(in);
        }

        @Override
        public MainBundle[] newArray(int size) {
            return new MainBundle[size];
        }
    };
}
