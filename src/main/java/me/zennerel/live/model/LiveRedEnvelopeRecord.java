package me.zennerel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.core.model.IModel;

public class LiveRedEnvelopeRecord implements IModel, Parcelable {
    public int type;
    public int total;
    public int balance;
    public int count;
    public long time;
    public int rpId;
    public int themeId;
    public int waitTime;
    public LiveRedEnvelopeRecord(int type, int total, int balance, int count, long time, int rpId, int themeId, int waitTime) {
    this.type = type; this.total = total; this.balance = balance; this.count = count;
    this.time = time; this.rpId = rpId; this.themeId = themeId; this.waitTime = waitTime;
    }

    public LiveRedEnvelopeRecord() {
    }

    protected LiveRedEnvelopeRecord(Parcel in) {
        type = in.readInt();
        total = in.readInt();
        balance = in.readInt();
        count = in.readInt();
        time = in.readLong();
        rpId = in.readInt();
        themeId = in.readInt();
        waitTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(total);
        dest.writeInt(balance);
        dest.writeInt(count);
        dest.writeLong(time);
        dest.writeInt(rpId);
        dest.writeInt(themeId);
        dest.writeInt(waitTime);
    }

    public static final Creator<LiveRedEnvelopeRecord> CREATOR = new Creator<LiveRedEnvelopeRecord>() {
        @Override
        public LiveRedEnvelopeRecord createFromParcel(Parcel in) {
            return new LiveRedEnvelopeRecord(in);
        }

        @Override
        public LiveRedEnvelopeRecord[] newArray(int size) {
            return new LiveRedEnvelopeRecord[size];
        }
    };
}
