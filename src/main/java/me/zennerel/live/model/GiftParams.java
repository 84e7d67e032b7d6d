package me.zennerel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class GiftParams implements IModel, Parcelable {
    public String liveId;
    public int receiverId;

    public GiftParams() {
    }

    protected GiftParams(Parcel in) {
        liveId = in.readString();
        receiverId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeInt(receiverId);
    }

    public static final Creator<GiftParams> CREATOR = new Creator<GiftParams>() {
        @Override
        public GiftParams createFromParcel(Parcel in) {
            return new GiftParams(in);
        }

        @Override
        public GiftParams[] newArray(int size) {
            return new GiftParams[size];
        }
    };
}
