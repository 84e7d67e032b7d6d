package me.zennerel.core.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class RedEnvelopeDetail implements IModel, Parcelable {
    public int redEnvelopeId;
    public int status;
    public String content;
    public int total;
    public User user;

    public RedEnvelopeDetail() {
    }

    protected RedEnvelopeDetail(Parcel in) {
        redEnvelopeId = in.readInt();
        status = in.readInt();
        content = in.readString();
        total = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redEnvelopeId);
        dest.writeInt(status);
        dest.writeString(content);
        dest.writeInt(total);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<RedEnvelopeDetail> CREATOR = new Creator<RedEnvelopeDetail>() {
        @Override
        public RedEnvelopeDetail createFromParcel(Parcel in) {
            return new RedEnvelopeDetail(in);
        }

        @Override
        public RedEnvelopeDetail[] newArray(int size) {
            return new RedEnvelopeDetail[size];
        }
    };

    public static class User implements IModel, Parcelable {
        public int userId;
        public String name;
        public String avatar;

        public User() {
        }

        protected User(Parcel in) {
            userId = in.readInt();
            name = in.readString();
            avatar = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(name);
            dest.writeString(avatar);
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
