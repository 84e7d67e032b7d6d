package me.zennerel.core.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class Reason implements IModel, Parcelable {
    public int textId;
    public String desc;
    public boolean isReport;

    public Reason() {
    }

    protected Reason(Parcel in) {
        textId = in.readInt();
        desc = in.readString();
        isReport = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textId);
        dest.writeString(desc);
        dest.writeByte((byte) (isReport ? 1 : 0));
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel in) {
            return new Reason(in);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };
}
