package com.norsadex.remind.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsadex.remind.theme.bean.Theme;
import com.google.gson.Gson;

/**
 * A note: title and content shown on one of six colours (1 to 6) or on a theme, with an optional
 * reminder. Stored as Gson JSON in the note table; id 0 means not stored yet.
 */
public class Note implements Parcelable {

    private long id;
    private String title;
    private String content;
    private int color;
    private Theme theme;
    private Reminder reminder;
    private long createTime;
    private long modifyTime;

    public Note() {
    }

    protected Note(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        color = in.readInt();
        theme = in.readParcelable(Theme.class.getClassLoader());
        reminder = in.readParcelable(Reminder.class.getClassLoader());
        createTime = in.readLong();
        modifyTime = in.readLong();
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(color);
        dest.writeParcelable(theme, flags);
        dest.writeParcelable(reminder, flags);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
    }
}
