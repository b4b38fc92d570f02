/*
 * Carries a list of integer class numbers between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step, writing and then reading the one
 * list in the same order.
 */
package com.ralrinex.yjy.classes.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ValidClassBean implements Parcelable {

    public List<Integer> classNumList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.classNumList);
    }

    public ValidClassBean() {
    }

    protected ValidClassBean(Parcel in) {
        this.classNumList = new ArrayList<Integer>();
        // The list is created before reading because readList fills an existing list rather than
        // returning one.
        in.readList(this.classNumList, List.class.getClassLoader());
    }

    /**
     * CREATOR is the static field the Android Parcelable contract needs to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<ValidClassBean> CREATOR = new Parcelable.Creator<ValidClassBean>() {
        @Override
        public ValidClassBean createFromParcel(Parcel source) {
            return new ValidClassBean(source);
        }

        @Override
        public ValidClassBean[] newArray(int size) {
            return new ValidClassBean[size];
        }
    };
}
