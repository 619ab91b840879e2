/*
 * Gallery category value with public fields that can be sent between Android components through a
 * Parcel. writeToParcel writes id, CategoryId, Name and FirstFile in that order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.valrarix.demo.baseutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryCategory implements Parcelable {
    public int id;
    public int CategoryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getFirstFile() {
        return FirstFile;
    }

    public void setFirstFile(String firstFile) {
        FirstFile = firstFile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String FirstFile;
    public String Name;


    /**
     * The public no-arg constructor leaves both ints at 0 and both strings null; callers then fill
     * the fields directly or through the setters.
     */
    public GalleryCategory() {
        super();
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor exactly. Swapping Name
        // and FirstFile in only one place would put each value into the other field.
        dest.writeInt(this.id);
        dest.writeInt(this.CategoryId);
        dest.writeString(this.Name);
        dest.writeString(this.FirstFile);
    }

    protected GalleryCategory(Parcel in) {
        this.id = in.readInt();
        this.CategoryId = in.readInt();
        this.Name = in.readString();
        this.FirstFile = in.readString();
    }

    /**
     * Android looks up Parcelable creators through a public static field named CREATOR, so the
     * field's name must not change.
     */
    public static final Parcelable.Creator<GalleryCategory> CREATOR = new Parcelable.Creator<GalleryCategory>() {
        @Override
        public GalleryCategory createFromParcel(Parcel source) {
            return new GalleryCategory(source);
        }

        @Override
        public GalleryCategory[] newArray(int size) {
            return new GalleryCategory[size];
        }
    };

    @Override
    public String toString() {
        return "GalleryCategory{" +
                "id=" + id +
                ", CategoryId=" + CategoryId +
                ", Name='" + Name + '\'' +
                ", FirstFile='" + FirstFile + '\'' +
                '}';
    }


}
