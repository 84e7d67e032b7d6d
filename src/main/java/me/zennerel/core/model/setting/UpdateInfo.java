package me.zennerel.core.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class UpdateInfo implements IModel, Parcelable {
    public String url;
    public String title;
    public String content;
    public String version;
    public boolean isForced;

    public UpdateInfo() {
    }

    protected UpdateInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        content = in.readString();
        version = in.readString();
        isForced = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(version);
        dest.writeByte((byte) (isForced ? 1 : 0));
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
