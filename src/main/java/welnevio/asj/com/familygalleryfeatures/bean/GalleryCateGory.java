/*
 * A plain Serializable holder of eight string fields, filled through setters, with no logic beyond
 * getters and setters. Because every field is a String, the whole object can be written into an
 * intent extra without extra work.
 */
package welnevio.asj.com.familygalleryfeatures.bean;

import java.io.Serializable;

/**
 * One post of the family album, as the server lists it under "gallerycategory"; travels to
 * PersonalGalleryActivity as the "man_message" extra.
 */
public class GalleryCateGory implements Serializable {

    private String Name;
    private String Id;
    /**
     * IsSelf and WhoLook stay raw strings; nothing here parses or checks their values.
     */
    private String IsSelf;
    private String WhoLook;
    private String AddTime;
    private String NickName;
    private String Photo;
    private String UserID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIsSelf() {
        return IsSelf;
    }

    public void setIsSelf(String isSelf) {
        IsSelf = isSelf;
    }

    public String getWhoLook() {
        return WhoLook;
    }

    public void setWhoLook(String whoLook) {
        WhoLook = whoLook;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * Prints only four of the eight fields; IsSelf, WhoLook, Photo and UserID are left out.
     */
    @Override
    public String toString() {
        return "GalleryCateGory{Name=" + Name + ", Id=" + Id + ", AddTime=" + AddTime + ", NickName=" + NickName + "}";
    }
}
