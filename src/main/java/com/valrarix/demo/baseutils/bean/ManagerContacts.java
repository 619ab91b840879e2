/*
 * Carries one managed contact's profile, position and status, mostly as public strings, and passes
 * it between Android components through Parcel. writeToParcel and the Parcel constructor walk the
 * same fields in the same order, so a change to one needs the same change to the other. Fields
 * they skip come back at their defaults after a round trip. Sorting goes by index, highest first.
 */
package com.valrarix.demo.baseutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The natural order uses index alone, so contacts with equal index compare as 0 whatever their
 * other fields hold.
 */
public class ManagerContacts implements Parcelable, Comparable<ManagerContacts> {
    public String ContactsId;
    public String Avatar;
    public String Name;
    public String Mobiles;
    public String FenceNum;
    public String UserId;
    public String Account;
    public String SlaveNickName;
    public String RealName;
    public String Photo;
    public String Online;
    public String Lng;
    public String Lat;
    public String Address;
    public String LastHeartbeat;
    // 1未知预警 2正在求救 3预警中 4电池用完 5非法拆机 6离线模式 7进入防区 8离开防区 9手动关机 10挂断求救 11点击诊察
    public String Alarm;
    public String   CallNum;
    public String   SosNum;
    public String   GalleryNum;

    public String IsVIP;
    //0没权限1有权限
    public String  IsArea;
    //终端号
    public String Imei;
    //环境指别 电子围栏
    public boolean HuanJingZhenBie;
    public boolean SelectStatus;
    public boolean SetDianZiWeiLan;
    //vip地位 1~7销售经理，4年费会员，5月费见习会员，6月费普通会员，7终身会员
    public String  VipClass="0";

    //环境指别 电子围栏
    public boolean HuanJingZhenBieforme;
    public boolean SelectStatusforme;
    public boolean SetDianZiWeiLanforme;
	/**
	 * Stays -1 until assigned; it is sent through Parcel and is the only key compareTo uses.
	 */
	public int index = -1;
	public String ClientNumbe;

	public ManagerContacts() {
	}

	/**
	 * Reads 21 strings, then index as an int, then ClientNumbe; IsVIP, VipClass and the six
	 * boolean flags are not read, so IsVIP stays null and the flags stay false.
	 */
	protected ManagerContacts(Parcel in) {
		this.ContactsId = in.readString();
		this.Avatar = in.readString();
		this.Name = in.readString();
		this.Mobiles = in.readString();
		this.FenceNum = in.readString();
		this.UserId = in.readString();
		this.Account = in.readString();
		this.SlaveNickName = in.readString();
		this.RealName = in.readString();
		this.Photo = in.readString();
		this.Online = in.readString();
		this.Lng = in.readString();
		this.Lat = in.readString();
		this.Address = in.readString();
		this.LastHeartbeat = in.readString();
		this.Alarm = in.readString();
		this.CallNum = in.readString();
		this.SosNum = in.readString();
		this.GalleryNum = in.readString();
		this.IsArea = in.readString();
		this.Imei = in.readString();
		this.index = in.readInt();
		this.ClientNumbe = in.readString();
	}

	@Override
	public String toString() {
		// Prints the boolean flags and index but leaves out VipClass and ClientNumbe.
		return "ManagerContacts{" +
				"ContactsId='" + ContactsId + '\'' +
				", Avatar='" + Avatar + '\'' +
				", Name='" + Name + '\'' +
				", Mobiles='" + Mobiles + '\'' +
				", FenceNum='" + FenceNum + '\'' +
				", UserId='" + UserId + '\'' +
				", Account='" + Account + '\'' +
				", SlaveNickName='" + SlaveNickName + '\'' +
				", RealName='" + RealName + '\'' +
				", Photo='" + Photo + '\'' +
				", Online='" + Online + '\'' +
				", Lng='" + Lng + '\'' +
				", Lat='" + Lat + '\'' +
				", Address='" + Address + '\'' +
				", LastHeartbeat='" + LastHeartbeat + '\'' +
				", Alarm='" + Alarm + '\'' +
				", CallNum='" + CallNum + '\'' +
				", SosNum='" + SosNum + '\'' +
				", GalleryNum='" + GalleryNum + '\'' +
				", IsVIP='" + IsVIP + '\'' +
				", IsArea='" + IsArea + '\'' +
				", Imei='" + Imei + '\'' +
				", HuanJingZhenBie=" + HuanJingZhenBie +
				", SelectStatus=" + SelectStatus +
				", SetDianZiWeiLan=" + SetDianZiWeiLan +
				", HuanJingZhenBieforme=" + HuanJingZhenBieforme +
				", SelectStatusforme=" + SelectStatusforme +
				", SetDianZiWeiLanforme=" + SetDianZiWeiLanforme +
				", index=" + index +
				'}';
	}
	@Override
	public int compareTo(ManagerContacts another) {
		// Subtracts this index from the other's, giving descending order: with this.index 5 and
		// another.index 2 the result is 2 - 5 = -3, so this one sorts first, and default -1 items
		// fall after any with index 0 or above.
		return another.index - index;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ContactsId);
		dest.writeString(this.Avatar);
		dest.writeString(this.Name);
		dest.writeString(this.Mobiles);
		dest.writeString(this.FenceNum);
		dest.writeString(this.UserId);
		dest.writeString(this.Account);
		dest.writeString(this.SlaveNickName);
		dest.writeString(this.RealName);
		dest.writeString(this.Photo);
		dest.writeString(this.Online);
		dest.writeString(this.Lng);
		dest.writeString(this.Lat);
		dest.writeString(this.Address);
		dest.writeString(this.LastHeartbeat);
		dest.writeString(this.Alarm);
		dest.writeString(this.CallNum);
		dest.writeString(this.SosNum);
		dest.writeString(this.GalleryNum);
		dest.writeString(this.IsArea);
		dest.writeString(this.Imei);
		// index is the only int in the stream and sits between Imei and ClientNumbe, and the
		// constructor reads it at that same point.
		dest.writeInt(this.index);
		dest.writeString(this.ClientNumbe);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ManagerContacts> CREATOR = new Parcelable.Creator<ManagerContacts>() {
		@Override
		public ManagerContacts createFromParcel(Parcel source) {
			return new ManagerContacts(source);
		}

		@Override
		public ManagerContacts[] newArray(int size) {
			return new ManagerContacts[size];
		}
	};

}
