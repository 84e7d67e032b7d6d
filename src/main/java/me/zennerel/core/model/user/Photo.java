package me.zennerel.core.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class Photo implements IModel, Parcelable {
    public String name;

    public Photo() {
    }

    protected Photo(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
