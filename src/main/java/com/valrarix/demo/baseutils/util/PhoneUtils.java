package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class PhoneUtils {
    /**
     * Returns the telephony device id. Falls back to Settings.Secure ANDROID_ID when that id is
     * null or empty, since TextUtils.isEmpty covers both cases.
     */
    public static String getDeviceId(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if(TextUtils.isEmpty(deviceId)){
            deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        return  deviceId;
    }

    /**
     * Builds a report of "label = value" lines. Every line starts with "\n", so the result begins
     * with a line break, and values the manager returns as null print as "null".
     */
    public static String getPhoneInfo(Context context) {
        String mBrand = Build.BRAND;
        String mtype = Build.MODEL;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        String str1 = "\n手机品牌 = " + mBrand;
        String str2 = "\n手机型号 = " + mtype;
        String str3 = "\n国际移动设备标识(IMEI) = " + tm.getDeviceId();
        String str4 = "\n手机号 = " + tm.getLine1Number();
        String str5 = "\n网络所属国家 = " + tm.getNetworkCountryIso();
        String str6 = "\n网络运营商 = " + tm.getNetworkOperator();
        String str7 = "\n网络运营商名字  = " + tm.getNetworkOperatorName();
        // getNetworkType and getPhoneType return ints, so they are appended as raw numbers.
        String str8 = "\n网络类型 = " + tm.getNetworkType();
        String str9 = "\n手机类型 = " + tm.getPhoneType();
        String str10 = "\nSIM卡所属国家 = " + tm.getSimCountryIso();
        String str11 = "\nSIM卡运营商 = " + tm.getSimOperator();
        String str12 = "\nSIM卡运营商信息 = " + tm.getSimOperatorName();
        String str13 = "\nSIM卡序列号 = " + tm.getSimSerialNumber();
        String str14 = "\nSIM卡状态 = " + tm.getSimState();
        String str15 = "\n国际移动用户识别码(IMSI) = " + tm.getSubscriberId();
        String str16 = "\n语音信箱号码 = " + tm.getVoiceMailNumber();

        String s = str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8
                + str9 + str10 + str11 + str12 + str13 + str14 + str15
                + str16;

        return  s;
    }

    /**
     * Builds a JSON-like object of every field declared on Build. Each value is wrapped in quotes
     * through string concatenation without escaping, and a field that cannot be read prints as
     * "null".
     */
    public static String getMobelInfo() {
        StringBuilder str = new StringBuilder();
        str.append("{");
        Field[] field = Build.class.getDeclaredFields();
        for (int i=0;i<field.length;i++){
            String name = field[i].getName();
            Object o = null;
            try {
                // These fields are static, so the argument passed as the receiver is ignored.
                o = field[i].get(Build.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            str.append("\""+name+"\":"+"\""+o+"\"");
            // A comma goes between entries only, never after the last one.
            if(i!=field.length-1)
                str.append(",");
        }
        str.append("}");
        return str.toString();
    }
}
