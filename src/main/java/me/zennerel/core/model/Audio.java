package me.zennerel.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio implements IModel, Parcelable {
    public String url;
    public int length;
    public String content;

    public Audio() {
    }

    protected Audio(Parcel in) {
        url = in.readString();
        length = in.readInt();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(length);
        dest.writeString(content);
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
