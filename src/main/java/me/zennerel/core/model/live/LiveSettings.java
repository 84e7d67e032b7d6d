package me.zennerel.core.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class LiveSettings implements IModel, Parcelable {
    public String liveId;
    public int platform;
    public int state;
    public Cover cover;
    public String background;
    public boolean geoSwitch;
    public boolean isShowGuide;
    public Label label;

    public LiveSettings() {
    }

    protected LiveSettings(Parcel in) {
        liveId = in.readString();
        platform = in.readInt();
        state = in.readInt();
        cover = in.readParcelable(Cover.class.getClassLoader());
        background = in.readString();
        geoSwitch = in.readByte() != 0;
        isShowGuide = in.readByte() != 0;
        label = in.readParcelable(Label.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveId);
        dest.writeInt(platform);
        dest.writeInt(state);
        dest.writeParcelable(cover, flags);
        dest.writeString(background);
        dest.writeByte((byte) (geoSwitch ? 1 : 0));
        dest.writeByte((byte) (isShowGuide ? 1 : 0));
        dest.writeParcelable(label, flags);
    }

    public static final Creator<LiveSettings> CREATOR = new Creator<LiveSettings>() {
        @Override
        public LiveSettings createFromParcel(Parcel in) {
            return new LiveSettings(in);
        }

        @Override
        public LiveSettings[] newArray(int size) {
            return new LiveSettings[size];
        }
    };

    public static class Cover implements IModel, Parcelable {
        public int state;
        public String image;
        public String auditingImage;

        public Cover() {
        }

        protected Cover(Parcel in) {
            state = in.readInt();
            image = in.readString();
            auditingImage = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(state);
            dest.writeString(image);
            dest.writeString(auditingImage);
        }

        public static final Creator<Cover> CREATOR = new Creator<Cover>() {
            @Override
            public Cover createFromParcel(Parcel in) {
                return new Cover(in);
            }

            @Override
            public Cover[] newArray(int size) {
                return new Cover[size];
            }
        };
    }

    public static class Label implements IModel, Parcelable {
        public int mainId;
        public String mainName;
        public int subId;
        public String subName;

        public Label() {
        }

        protected Label(Parcel in) {
            mainId = in.readInt();
            mainName = in.readString();
            subId = in.readInt();
            subName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mainId);
            dest.writeString(mainName);
            dest.writeInt(subId);
            dest.writeString(subName);
        }

        public static final Creator<Label> CREATOR = new Creator<Label>() {
            @Override
            public Label createFromParcel(Parcel in) {
                return new Label(in);
            }

            @Override
            public Label[] newArray(int size) {
                return new Label[size];
            }
        };
    }
}
