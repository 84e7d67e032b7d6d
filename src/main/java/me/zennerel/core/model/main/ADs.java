package me.zennerel.core.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.zennerel.core.model.IModel;

public class ADs implements IModel {
    public List<AD> ads = new ArrayList<>();

    public static class AD implements IModel, Parcelable {
        public int adsId;
        public String image;
        public String link;

        public AD() {
        }

        protected AD(Parcel in) {
            adsId = in.readInt();
            image = in.readString();
            link = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(adsId);
            dest.writeString(image);
            dest.writeString(link);
        }

        public static final Creator<AD> CREATOR = new Creator<AD>() {
            @Override
            public AD createFromParcel(Parcel in) {
                return new AD(in);
            }

            @Override
            public AD[] newArray(int size) {
                return new AD[size];
            }
        };
    }
}
