/*
 * Carries one picked place between components as a Parcelable. Only city and parentArea go into
 * the parcel, in that order. select is not written, so an unparcelled copy always has select
 * false.
 */
package com.app.changjiangchuan.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen place of the place picker; parentArea is its comma-joined path ("P", "P,C" or "P,C,D").
 */
public class AddressItemModel implements Parcelable {
    private String city;
    private String parentArea;
    private boolean select;

    public AddressItemModel() {
    }

    /**
     * Must read in the same order that writeToParcel writes, city then parentArea, or the two
     * values would swap.
     */
    protected AddressItemModel(Parcel in) {
        city = in.readString();
        parentArea = in.readString();
    }

    public static final Creator<AddressItemModel> CREATOR = new Creator<AddressItemModel>() {
        @Override
        public AddressItemModel createFromParcel(Parcel in) {
            return new AddressItemModel(in);
        }

        @Override
        public AddressItemModel[] newArray(int size) {
            return new AddressItemModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(parentArea);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getParentArea() {
        return parentArea;
    }

    public void setParentArea(String parentArea) {
        this.parentArea = parentArea;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
