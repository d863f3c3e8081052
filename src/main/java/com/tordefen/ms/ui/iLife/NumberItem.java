package com.tordefen.ms.ui.iLife;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable name and phone number pair. writeToParcel writes name then number, and CREATOR
 * reads them back in that order.
 */
public class NumberItem implements Parcelable {
    public String        name        = "";
    public String        number        = "";
    
    public NumberItem() {
        
    }
    
    public NumberItem(String name, String number) {
        this.name = name;
        this.number = number;
    }
    
    public int describeContents() {
       return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(number);
    }

    public static final Creator<NumberItem> CREATOR = new Creator<NumberItem>() {
        public NumberItem createFromParcel(Parcel source) {
            // Builds through the empty constructor, then reads name before number to match
            // writeToParcel.
            NumberItem numberItem = new NumberItem();
            numberItem.name = source.readString();
            numberItem.number = source.readString();
            return numberItem;
        }
        
        public NumberItem[] newArray(int size) {
            return new NumberItem[size];
        }
    };

}
