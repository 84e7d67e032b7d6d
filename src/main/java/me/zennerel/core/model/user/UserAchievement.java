package me.zennerel.core.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class UserAchievement implements IModel, Parcelable {
    public String name;
    public String url;

    public UserAchievement() {
    }

    protected UserAchievement(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Creator<UserAchievement> CREATOR = new Creator<UserAchievement>() {
        @Override
        public UserAchievement createFromParcel(Parcel in) {
            return new UserAchievement(in);
        }

        @Override
        public UserAchievement[] newArray(int size) {
            return new UserAchievement[size];
        }
    };
}
