/*
 * A Parcelable group of phone numbers with a title, a number and a list of NumberItem. The fields
 * are written in the order title, number, list, and the Parcel constructor reads them back in the
 * same order.
 */
package com.tordefen.ms.ui.iLife;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NumberCategory implements Parcelable {
    public String        title        = "";
    public String        number        = "";
    /**
     * Null by default; writeToParcel replaces null with an empty list, so an unparcelled copy
     * always holds a list.
     */
    public List<NumberItem> numbers = null;
    
    public NumberCategory() {
        
    }
    
    /**
     * Read order must match writeToParcel exactly: title, number, then the list.
     */
    public NumberCategory(Parcel source) {
        title = source.readString();
        number = source.readString();
        numbers = new ArrayList<NumberItem>();
        // NumberItem's class loader lets readList rebuild the items through NumberItem.CREATOR.
        source.readList(numbers, NumberItem.class.getClassLoader());
    }

    public int describeContents() {
       return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(number);
        if(numbers == null){
            numbers = new ArrayList<NumberItem>();
        }
        dest.writeList(numbers);
    }

    public static final Creator<NumberCategory> CREATOR = new Creator<NumberCategory>() {
        public NumberCategory createFromParcel(Parcel source) {
            return new NumberCategory(source);
        }
        
        public NumberCategory[] newArray(int size) {
            return new NumberCategory[size];
        }
    };

}
