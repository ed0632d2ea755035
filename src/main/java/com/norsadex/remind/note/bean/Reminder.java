package com.norsadex.remind.note.bean;

import android.os.Parcel;

import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.bean.WakeUp;

import java.util.ArrayList;

/**
 * A note's reminder; its id is the note's id, its next time comes from WakeUp.getStartTime().
 */
public class Reminder extends WakeUp {

    public Reminder() {
    }

    protected Reminder(Parcel in) {
        id = in.readString();
        date = in.readParcelable(Date.class.getClassLoader());
        weeks = (ArrayList<Integer>) in.readSerializable();
        repeatType = in.readInt();
    }

    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(date, flags);
        dest.writeSerializable(weeks);
        dest.writeInt(repeatType);
    }
}
