/*
 * Holds one friend's profile and contact figures and lets Android pass it between components as a
 * Parcelable. The Parcel constructor reads values in exactly the order writeToParcel writes them.
 * CREATOR is the hook the platform calls to rebuild single instances and arrays.
 */
package me.zennerel.core.model.userInfo;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class Friend implements IModel, Parcelable {

    public static final int FRIENDS_ORDER_TYPE_SIGNIN_TIME = 1;
    public static final int FRIENDS_ORDER_TYPE_CALL_DURATION = 3;
    public static final int FRIENDS_ORDER_TYPE_MONEY_PAID = 4;

    public int userId;
    public String birthday;
    public String name;
    public int gender;
    public String price;
    public String avatar;
    public String city;
    public String province;
    public String countryCode;
    public String motto;
    public int callPrice;
    public String loginTime;
    public int callDuration;
    public int moneyPaid;
    public String note;
    public int relationship;
    public String constellation;
    public long syncId;

    /**
     * These defaults apply to instances built with the no-arg constructor; the Parcel constructor
     * overwrites both.
     */
    public boolean isAdded = false;
    public boolean clickable = true;

    /**
     * Reads must mirror writeToParcel field for field and type for type. A value added or dropped
     * on one side shifts every later read, so syncId would pick up bytes that belong to another
     * field.
     */
    public Friend(Parcel in) {
        userId = in.readInt();
        birthday = in.readString();
        name = in.readString();
        gender = in.readInt();
        price = in.readString();
        avatar = in.readString();
        city = in.readString();
        province = in.readString();
        countryCode = in.readString();
        motto = in.readString();
        callPrice = in.readInt();
        loginTime = in.readString();
        callDuration = in.readInt();
        moneyPaid = in.readInt();
        note = in.readString();
        relationship = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isAdded = in.readByte() != 0;
        clickable = in.readByte() != 0;
        syncId = in.readLong();
    }

    public Friend() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(birthday);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(price);
        dest.writeString(avatar);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(countryCode);
        dest.writeString(motto);
        dest.writeInt(callPrice);
        dest.writeString(loginTime);
        dest.writeInt(callDuration);
        dest.writeInt(moneyPaid);
        dest.writeString(note);
        dest.writeInt(relationship);
        dest.writeByte((byte) (isAdded ? 1 : 0));
        dest.writeByte((byte) (clickable ? 1 : 0));
        // Written as a long after the two flag bytes, so the reader must take it last.
        dest.writeLong(syncId);
    }

    /**
     * Parcelable requires this static CREATOR field. The platform calls createFromParcel to
     * rebuild a Friend and newArray for typed arrays.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {

        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
