package com.zalravo.globalinnischool.filter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen filter, passed back from FilterActivity in the "filters" extra and shown as a chip.
 * type is "sort", "status", "category" or "" (survey filter); name is the label on the chip; value
 * is the sort or status code; id is the category id (0 for the others).
 */
public class FilterItem implements Parcelable {

    private final String type;
    private final String name;
    private final String value;
    private final int id;

    /**
     * A null id (a category without one) is stored as 0.
     */
    public FilterItem(String type, String text, String value, Integer id) {
        this.type = type;
        this.name = text;
        this.value = value;
        this.id = id == null ? 0 : id;
    }

    protected FilterItem(Parcel in) {
        type = in.readString();
        name = in.readString();
        value = in.readString();
        id = in.readInt();
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(id);
    }

    @Override
    public String toString() {
        return "FilterItem{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", id=" + id +
                '}';
    }
}
