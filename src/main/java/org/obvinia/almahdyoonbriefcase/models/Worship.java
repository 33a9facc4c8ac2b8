/*
 * Holds one text's id, category, title and body, and can be passed between screens as a
 * Parcelable. Utils builds its ids as the category times 100 plus the item's place, for example
 * 302 for the second item of category 3.
 */
package org.obvinia.almahdyoonbriefcase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text of a worship category or one surah (idCategory 10); ids are unique across all of them.
 */
public class Worship implements Parcelable {

    /**
     * Bookmarks are matched by this value.
     */
    private int id;

    private int idCategory;

    private String title;

    /**
     * May hold a marker word in place of a long text, which Utils.getDescription swaps for the
     * asset file's content.
     */
    private String description;

    public Worship(int id, int idCategory, String title, String description) {
        this.id = id;
        this.idCategory = idCategory;
        this.title = title;
        this.description = description;
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them.
     */
    protected Worship(Parcel in) {
        id = in.readInt();
        idCategory = in.readInt();
        title = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild a Worship from a parcel.
     */
    public static final Creator<Worship> CREATOR = new Creator<Worship>() {
        @Override
        public Worship createFromParcel(Parcel in) {
            return new Worship(in);
        }

        @Override
        public Worship[] newArray(int size) {
            return new Worship[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, category, title, description) is the order the Parcel constructor
        // reads back.
        dest.writeInt(id);
        dest.writeInt(idCategory);
        dest.writeString(title);
        dest.writeString(description);
    }
}
