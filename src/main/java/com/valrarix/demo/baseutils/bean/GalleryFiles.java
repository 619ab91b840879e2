/*
 * Gallery file value that can be sent through a Parcel and is also marked for storage by the
 * afinal database layer. FileId carries the @Id annotation for column FileId. writeToParcel writes
 * FileId, Type, Name, CategoryName, AddTime and Path in that order, and the protected Parcel
 * constructor, reached through CREATOR, reads them in the same order. The fields are public, so
 * the getters and setters are optional for callers.
 */
package com.valrarix.demo.baseutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;

public class GalleryFiles implements Parcelable {
    @Id(column = "FileId")
    public int FileId;
    public int Type;
    public String Name;
    public String CategoryName;
    public String AddTime;
    public String Path;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getFileId() {
        return FileId;
    }

    public void setFileId(int fileId) {
        FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    /**
     * The no-arg constructor leaves FileId and Type at 0 and all strings null, ready to be filled
     * field by field.
     */
    public GalleryFiles() {
        super();
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This six-field sequence is the parcel format, and the Parcel constructor must read the
        // same fields in the same order. A mismatch between the two shifts values into the wrong
        // fields, or reads a string where an int was written.
        dest.writeInt(this.FileId);
        dest.writeInt(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.CategoryName);
        dest.writeString(this.AddTime);
        dest.writeString(this.Path);
    }

    @Override
    public String toString() {
        return "GalleryFiles{" +
                "FileId=" + FileId +
                ", Type=" + Type +
                ", Name='" + Name + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Path='" + Path + '\'' +
                '}';
    }

    protected GalleryFiles(Parcel in) {
        this.FileId = in.readInt();
        this.Type = in.readInt();
        this.Name = in.readString();
        this.CategoryName = in.readString();
        this.AddTime = in.readString();
        this.Path = in.readString();
    }

    /**
     * Android finds this creator through the static field name CREATOR. newArray only allocates an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<GalleryFiles> CREATOR = new Parcelable.Creator<GalleryFiles>() {
        @Override
        public GalleryFiles createFromParcel(Parcel source) {
            return new GalleryFiles(source);
        }

        @Override
        public GalleryFiles[] newArray(int size) {
            return new GalleryFiles[size];
        }
    };
}
