/*
 * Plain data holder for one client account, with a getter and setter pair for each field and a
 * toString that prints them. It carries identity, contact, VIP and recommendation fields. Every
 * field is a String, none is parsed or checked here, and only VipClass has a starting value.
 */
package com.valrarix.demo.baseutils.bean;

public class ClientUser {
    /**
     * No constructor sets these fields, so each stays null until its setter runs, and toString
     * prints such fields as the text null.
     */
    private String UserId;
    private String Account;
    private String Photo;
    private String Uid;
    private String ClientNumbe;
    private String ClientPwd;
    private String RealName;
    private String NickName;//昵称/真实姓名
    private String Address;
    /**
     * Alarm, CallNum, SosNum and GalleryNum are held as Strings even though they are named as
     * counts, so callers must parse them before doing arithmetic.
     */
    private String Alarm;
    private String CallNum;
    private String SosNum;
    private String GalleryNum ;
    /**
     * IsVIP is an unparsed String flag; no value is compared or enforced by this class.
     */
    private String IsVIP;
    private String VIPName;
    private String VIPCode;
    /**
     * Start and end times are kept as raw Strings, so any comparison between them is by text
     * unless a caller parses them first.
     */
    private String VipStartDateTime;
    private String VipEndDateTime;
    private String Birthday;
    private String Gender;
    private String FixedLine;
    private String ResidentialAddress;
    private String RecommendNum;//是否设置了推荐标语

    /**
     * These accessors come before their field further down; Java resolves field names across the
     * whole class body, so the order is harmless.
     */
    public String getIsShowRecommend() {
        return IsShowRecommend;
    }

    public void setIsShowRecommend(String isShowRecommend) {
        IsShowRecommend = isShowRecommend;
    }

    /**
     * IsShowRecommend is the only field that toString leaves out.
     */
    private String IsShowRecommend;

    public String getRecommendNum() {
        return RecommendNum;
    }

    public void setRecommendNum(String recommendNum) {
        RecommendNum = recommendNum;
    }

    /**
     * Because of this default, getVipClass returns "0" on a fresh object while every other getter
     * returns null.
     */
    private String VipClass="0";

    public String getAlarm() {
        return Alarm;
    }

    public void setAlarm(String alarm) {
        Alarm = alarm;
    }

    public String getCallNum() {
        return CallNum;
    }

    public void setCallNum(String callNum) {
        CallNum = callNum;
    }

    public String getSosNum() {
        return SosNum;
    }

    public void setSosNum(String sosNum) {
        SosNum = sosNum;
    }

    public String getGalleryNum() {
        return GalleryNum;
    }

    public void setGalleryNum(String galleryNum) {
        GalleryNum = galleryNum;
    }

    public String getResidentialAddress() {
        return ResidentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        ResidentialAddress = residentialAddress;
    }

    public String getFixedLine() {
        return FixedLine;
    }

    public void setFixedLine(String fixedLine) {
        FixedLine = fixedLine;
    }



    public String getIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(String isVIP) {
        IsVIP = isVIP;
    }

    public String getVIPName() {
        return VIPName;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would write to the parameter and leave the field unchanged. setVIPCode and setUserId rely on
     * the same rule.
     */
    public void setVIPName(String VIPName) {
        this.VIPName = VIPName;
    }

    public String getVIPCode() {
        return VIPCode;
    }

    public void setVIPCode(String VIPCode) {
        this.VIPCode = VIPCode;
    }

    public String getVipStartDateTime() {
        return VipStartDateTime;
    }

    public void setVipStartDateTime(String vipStartDateTime) {
        VipStartDateTime = vipStartDateTime;
    }

    public String getVipEndDateTime() {
        return VipEndDateTime;
    }

    public void setVipEndDateTime(String vipEndDateTime) {
        VipEndDateTime = vipEndDateTime;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getClientNumbe() {
        return ClientNumbe;
    }

    public void setClientNumbe(String clientNumbe) {
        ClientNumbe = clientNumbe;
    }

    public String getClientPwd() {
        return ClientPwd;
    }

    public void setClientPwd(String clientPwd) {
        ClientPwd = clientPwd;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getVipClass() {
        return VipClass;
    }

    public void setVipClass(String vipClass) {
        VipClass = vipClass;
    }

    /**
     * Concatenates the fields in declaration order, each quoted in single quotes, skipping only
     * IsShowRecommend.
     */
    @Override
    public String toString() {
        return "ClientUser{" +
                "UserId='" + UserId + '\'' +
                ", Account='" + Account + '\'' +
                ", Photo='" + Photo + '\'' +
                ", Uid='" + Uid + '\'' +
                ", ClientNumbe='" + ClientNumbe + '\'' +
                ", ClientPwd='" + ClientPwd + '\'' +
                ", RealName='" + RealName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Address='" + Address + '\'' +
                ", Alarm='" + Alarm + '\'' +
                ", CallNum='" + CallNum + '\'' +
                ", SosNum='" + SosNum + '\'' +
                ", GalleryNum='" + GalleryNum + '\'' +
                ", IsVIP='" + IsVIP + '\'' +
                ", VIPName='" + VIPName + '\'' +
                ", VIPCode='" + VIPCode + '\'' +
                ", VipStartDateTime='" + VipStartDateTime + '\'' +
                ", VipEndDateTime='" + VipEndDateTime + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Gender='" + Gender + '\'' +
                ", FixedLine='" + FixedLine + '\'' +
                ", ResidentialAddress='" + ResidentialAddress + '\'' +
                ", RecommendNum='" + RecommendNum + '\'' +
                ", VipClass='" + VipClass + '\'' +
                '}';
    }
}
