/*
 * Models a contact that groups and sorts by the first letter of its name's spelling and matches
 * other contacts by name and mobile. getStickyItem gives the group key, compareTo orders by that
 * key alone, and equals with hashCode use the name and mobile pair. The Parcel writer and
 * constructor handle seven fields in one fixed order and leave out the portrait.
 */
package com.valrarix.demo.baseutils.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valrarix.demo.baseutils.util.FirstLetter;

/**
 * 普通联系人
 */
public class NormalContacts implements BaseStickyBean, Comparable<NormalContacts>, Parcelable {

    private String Name;
    private int ContactsId;
    private String Mobile;
    private String Avatar;

    /**
     * Held in memory only: JSON, FinalDb and writeToParcel skip it, so a copy has a null portrait.
     */
    private transient Bitmap portrait;
    private int Come;//0手表网络数据，1设置时内存的数据，2设置包含Sim卡，3包含网络联系人，4本地联系人
    private int id;
    /**
     * OrderBy is stored and parcelled but plays no part in compareTo, which uses only the name
     * key.
     */
    private int OrderBy;

    @Override
    public String toString() {
        return "NormalContacts{" +
                "Name='" + Name + '\'' +
                ", ContactsId=" + ContactsId +
                ", Mobile='" + Mobile + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", portrait=" + portrait +
                ", Come=" + Come +
                ", id=" + id +
                ", OrderBy=" + OrderBy +
                '}';
    }

    public int getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    public int getCome() {
        return Come;
    }

    public void setCome(int come) {
        Come = come;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getPortrait() {
        return portrait;
    }

    public void setPortrait(Bitmap portrait) {
        this.portrait = portrait;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getContactsId() {
        return ContactsId;
    }

    public void setContactsId(int contactsId) {
        ContactsId = contactsId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


    @Override
    public String getStickyItem() {
        // A null or empty Name skips the spelling lookup and falls into the "-" group.
        if (Name != null && !Name.isEmpty()) {
            String pinyin = FirstLetter.getSpells(Name);

            // Only the first character of the spelling is kept, so the key returned here is always
            // one character long.
            return String.valueOf(pinyin.charAt(0));
        }
        return "-";
    }

    @Override
    public int compareTo(NormalContacts another) {
        // Compares the one-character keys, so contacts in the same group compare as 0 even when
        // equals is false, and "-" (char 45) sorts before digits and letters.
        return getStickyItem().compareTo(another.getStickyItem());
    }

    /**
     * Equal when name and mobile are equal: SynchronousTask matches server and phone entries so.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NormalContacts && TextUtils.equals(Name, ((NormalContacts) o).Name)
                && TextUtils.equals(Mobile, ((NormalContacts) o).Mobile);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since contacts equal by name and mobile build the same string. A
        // null part becomes the text "null", so Name null with Mobile "123" hashes "null,123".
        return (Name + "," + Mobile).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order Name, ContactsId, Mobile, Avatar, Come, id, OrderBy; the Parcel
        // constructor reads in exactly this order, so both must change together.
        dest.writeString(this.Name);
        dest.writeInt(this.ContactsId);
        dest.writeString(this.Mobile);
        dest.writeString(this.Avatar);
        dest.writeInt(this.Come);
        dest.writeInt(this.id);
        dest.writeInt(this.OrderBy);
    }

    public NormalContacts() {
    }

    protected NormalContacts(Parcel in) {
        this.Name = in.readString();
        this.ContactsId = in.readInt();
        this.Mobile = in.readString();
        this.Avatar = in.readString();
        this.Come = in.readInt();
        this.id = in.readInt();
        this.OrderBy = in.readInt();
    }

    public static final Parcelable.Creator<NormalContacts> CREATOR = new Parcelable.Creator<NormalContacts>() {
        @Override
        public NormalContacts createFromParcel(Parcel source) {
            return new NormalContacts(source);
        }

        @Override
        public NormalContacts[] newArray(int size) {
            return new NormalContacts[size];
        }
    };
}
