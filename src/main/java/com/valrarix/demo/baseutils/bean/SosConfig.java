/*
 * Holds a watch's call setup: four PhoneDetail lists for SOS, Son, Daughter and Video, plus three
 * service phone numbers, all passed between components by Parcel. For Son, Daughter and Video only
 * the first entry is exposed, and a missing or empty list yields a new blank PhoneDetail instead
 * of null. SOS is returned as the whole list and may be null. The Parcel writer and constructor
 * use one fixed order: the four lists, then the three numbers.
 */
package com.valrarix.demo.baseutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 手表sos呼叫的顺序
 * sos 家人 视频电话
 */
public class SosConfig implements Parcelable {

    private List<PhoneDetail> SOS;
    private List<PhoneDetail> Son;
    private List<PhoneDetail> Daughter;
    private List<PhoneDetail> Video;
    private String NormalServicePhone;
    private String SosHelpPhone;
    private String EntrustServicePhone;

    public String getSosHelpPhone() {
        return SosHelpPhone;
    }

    public void setSosHelpPhone(String sosHelpPhone) {
        SosHelpPhone = sosHelpPhone;
    }

    public String getNormalServicePhone() {
        return NormalServicePhone;
    }

    public void setNormalServicePhone(String normalServicePhone) {
        NormalServicePhone = normalServicePhone;
    }

    public String getEntrustServicePhone() {
        return EntrustServicePhone;
    }

    public void setEntrustServicePhone(String entrustServicePhone) {
        EntrustServicePhone = entrustServicePhone;
    }

    /**
     * Follows the same rule as get: a null or empty list gives a blank PhoneDetail, otherwise the
     * first item, so entries after index 0 cannot be reached through getters.
     */
    public PhoneDetail getVideo() {
        if (Video==null||Video.isEmpty()){
            return new PhoneDetail();
        }else return Video.get(0);
    }

    public void setVideo(List<PhoneDetail> video) {
        Video = video;
    }

    /**
     * Unlike the other list getters, this returns the stored list itself, which may be null.
     */
    public List<PhoneDetail> getSOS() {
        return SOS;
    }

    public void setSOS(List<PhoneDetail> SOS) {
        this.SOS = SOS;
    }

    public PhoneDetail getSon() {
        return get(Son);
    }

    /**
     * The blank PhoneDetail it creates is not put into the list, so setting its fields leaves this
     * config unchanged; with Son = [A, B] it returns A.
     */
    private PhoneDetail get(List<PhoneDetail> list) {
        if (list==null||list.isEmpty()){
            return new PhoneDetail();
        }else
        return list.get(0);
    }

    public void setSon(List<PhoneDetail> son) {
        Son = son;
    }

    public PhoneDetail getDaughter() {
        return get(Daughter);
    }

    public void setDaughter(List<PhoneDetail> daughter) {
        Daughter = daughter;
    }


    /**
     * A single contact entry holding an account, a nickname and a photo, parcelled in that order.
     */
    public static class PhoneDetail implements Parcelable {

        public String Account;
        public String NickName;
        public String Photo;

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The PhoneDetail Parcel constructor reads these three strings in the same order, so
            // both must change together.
            dest.writeString(this.Account);
            dest.writeString(this.NickName);
            dest.writeString(this.Photo);
        }

        public PhoneDetail() {
        }

        protected PhoneDetail(Parcel in) {
            this.Account = in.readString();
            this.NickName = in.readString();
            this.Photo = in.readString();
        }

        public static final Creator<PhoneDetail> CREATOR = new Creator<PhoneDetail>() {
            @Override
            public PhoneDetail createFromParcel(Parcel source) {
                return new PhoneDetail(source);
            }

            @Override
            public PhoneDetail[] newArray(int size) {
                return new PhoneDetail[size];
            }
        };
    }

    public SosConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList marks a null list differently from an empty one, and createTypedArrayList
        // reads that mark back as null, so null lists stay null after a round trip.
        dest.writeTypedList(this.SOS);
        dest.writeTypedList(this.Son);
        dest.writeTypedList(this.Daughter);
        dest.writeTypedList(this.Video);
        dest.writeString(this.NormalServicePhone);
        dest.writeString(this.SosHelpPhone);
        dest.writeString(this.EntrustServicePhone);
    }

    protected SosConfig(Parcel in) {
        // Reads the lists and numbers in the exact order writeToParcel wrote them; swapping two
        // reads would put one list's entries into another.
        this.SOS = in.createTypedArrayList(PhoneDetail.CREATOR);
        this.Son = in.createTypedArrayList(PhoneDetail.CREATOR);
        this.Daughter = in.createTypedArrayList(PhoneDetail.CREATOR);
        this.Video = in.createTypedArrayList(PhoneDetail.CREATOR);
        this.NormalServicePhone = in.readString();
        this.SosHelpPhone = in.readString();
        this.EntrustServicePhone = in.readString();

    }

    public static final Creator<SosConfig> CREATOR = new Creator<SosConfig>() {
        @Override
        public SosConfig createFromParcel(Parcel source) {
            return new SosConfig(source);
        }

        @Override
        public SosConfig[] newArray(int size) {
            return new SosConfig[size];
        }
    };
}
