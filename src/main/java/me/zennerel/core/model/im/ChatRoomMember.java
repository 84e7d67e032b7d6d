package me.zennerel.core.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class ChatRoomMember implements IModel, Parcelable {
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public int memberType;

    public ChatRoomMember() {
    }

    protected ChatRoomMember(Parcel in) {
        userId = in.readInt();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        memberType = in.readInt();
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
        dest.writeInt(gender);
        dest.writeInt(memberType);
    }

    public static final Creator<ChatRoomMember> CREATOR = new Creator<ChatRoomMember>() {
        @Override
        public ChatRoomMember createFromParcel(Parcel in) {
            return new ChatRoomMember(in);
        }

        @Override
        public ChatRoomMember[] newArray(int size) {
            return new ChatRoomMember[size];
        }
    };
}
