package me.zennerel.core.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class RedEnvelope implements IModel, Parcelable {
    public String desc;
    public List<String> icons = new ArrayList<>();

    public RedEnvelope() {
    }

    protected RedEnvelope(Parcel in) {
        desc = in.readString();
        icons = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeStringList(icons);
    }

    public static final Creator<RedEnvelope> CREATOR = new Creator<RedEnvelope>() {
        @Override
        public RedEnvelope createFromParcel(Parcel in) {
            return new RedEnvelope(in);
        }

        @Override
        public RedEnvelope[] newArray(int size) {
            return new RedEnvelope[size];
        }
    };
}
