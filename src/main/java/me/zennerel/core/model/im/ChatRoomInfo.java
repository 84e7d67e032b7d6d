package me.zennerel.core.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class ChatRoomInfo implements IModel, Parcelable {
    public String roomId;
    public String name;
    public String icon;
    public int ownerId;
    public int memberType;
    public int memberTotal;
    public boolean isSelected;

    public ChatRoomInfo() {
    }

    protected ChatRoomInfo(Parcel in) {
        roomId = in.readString();
        name = in.readString();
        icon = in.readString();
        ownerId = in.readInt();
        memberType = in.readInt();
        memberTotal = in.readInt();
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(ownerId);
        dest.writeInt(memberType);
        dest.writeInt(memberTotal);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<ChatRoomInfo> CREATOR = new Creator<ChatRoomInfo>() {
        @Override
        public ChatRoomInfo createFromParcel(Parcel in) {
            return new ChatRoomInfo(in);
        }

        @Override
        public ChatRoomInfo[] newArray(int size) {
            return new ChatRoomInfo[size];
        }
    };
}
