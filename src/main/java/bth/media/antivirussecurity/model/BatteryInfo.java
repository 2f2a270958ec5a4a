package bth.media.antivirussecurity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One battery reading with its time estimate, as ReceiverStatusBattery rebroadcasts it.
 */
public class BatteryInfo implements Parcelable {
    public int mLevel;
    public int mScale;
    public int mTemperature;
    public int mVoltage;
    public String mTechnology;
    public int mStatus;
    public int mHealth;
    public int mChargingMode;
    public int mHours;
    public int mMinutes;

    public BatteryInfo() {
    }

    private BatteryInfo(Parcel in) {
        mLevel = in.readInt();
        mScale = in.readInt();
        mTemperature = in.readInt();
        mVoltage = in.readInt();
        mTechnology = in.readString();
        mStatus = in.readInt();
        mHealth = in.readInt();
        mChargingMode = in.readInt();
        mHours = in.readInt();
        mMinutes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLevel);
        dest.writeInt(mScale);
        dest.writeInt(mTemperature);
        dest.writeInt(mVoltage);
        dest.writeString(mTechnology);
        dest.writeInt(mStatus);
        dest.writeInt(mHealth);
        dest.writeInt(mChargingMode);
        dest.writeInt(mHours);
        dest.writeInt(mMinutes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };
}
