package com.fuqianla.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the FuQianLa pay SDK's result (not served by any registry): the pay code,
 * "9000" meaning paid.
 */
public class FuQianLaResult implements Parcelable {
    public String payCode;

    public FuQianLaResult(String payCode) {
        this.payCode = payCode;
    }

    @Override
    public String toString() {
        return "payCode=" + payCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payCode);
    }

    public static final Creator<FuQianLaResult> CREATOR = new Creator<FuQianLaResult>() {
        @Override
        public FuQianLaResult createFromParcel(Parcel in) {
            return new FuQianLaResult(in.readString());
        }

        @Override
        public FuQianLaResult[] newArray(int size) {
            return new FuQianLaResult[size];
        }
    };
}
