/*
 * Reads device and telephony details from the platform and returns them as strings. It offers
 * three forms: a single device identifier, a labelled multi-line report of telephony values, and a
 * JSON-like object of every field declared on Build. Each method is static and stands alone. The
 * two telephony methods look up TelephonyManager from the given Context on each call.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class PhoneUtils {
    public static String getDeviceId(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // TextUtils.isEmpty is true for both null and an empty string, so either case falls back
        // to the Settings.Secure ANDROID_ID.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        return  deviceId;
    }

    public static String getPhoneInfo(Context context) {
        String mBrand = Build.BRAND;
        String mtype = Build.MODEL;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        // Each part begins with a newline, so the joined result starts with a line break and then
        // has one labelled value per line. A value that the telephony service returns as null is
        // printed as the text null by string concatenation.
        String brandLine = "\n手机品牌 = " + mBrand;
        String modelLine = "\n手机型号 = " + mtype;
        String imeiLine = "\n国际移动设备标识(IMEI) = " + tm.getDeviceId();
        String phoneNumberLine = "\n手机号 = " + tm.getLine1Number();
        String networkCountryLine = "\n网络所属国家 = " + tm.getNetworkCountryIso();
        String networkOperatorLine = "\n网络运营商 = " + tm.getNetworkOperator();
        String networkOperatorNameLine = "\n网络运营商名字  = " + tm.getNetworkOperatorName();
        // getNetworkType, getPhoneType and getSimState return int codes, which appear here as
        // plain numbers.
        String networkTypeLine = "\n网络类型 = " + tm.getNetworkType();
        String phoneTypeLine = "\n手机类型 = " + tm.getPhoneType();
        String simCountryLine = "\nSIM卡所属国家 = " + tm.getSimCountryIso();
        String simOperatorLine = "\nSIM卡运营商 = " + tm.getSimOperator();
        String simOperatorNameLine = "\nSIM卡运营商信息 = " + tm.getSimOperatorName();
        String simSerialNumberLine = "\nSIM卡序列号 = " + tm.getSimSerialNumber();
        String simStateLine = "\nSIM卡状态 = " + tm.getSimState();
        String imsiLine = "\n国际移动用户识别码(IMSI) = " + tm.getSubscriberId();
        String voiceMailNumberLine = "\n语音信箱号码 = " + tm.getVoiceMailNumber();

        return brandLine + modelLine + imeiLine + phoneNumberLine + networkCountryLine + networkOperatorLine
                + networkOperatorNameLine + networkTypeLine + phoneTypeLine + simCountryLine + simOperatorLine
                + simOperatorNameLine + simSerialNumberLine + simStateLine + imsiLine + voiceMailNumberLine;
    }

    public static String getMobelInfo() {
        StringBuilder str = new StringBuilder();
        str.append("{");
        // getDeclaredFields returns only the fields declared on Build itself, not those of nested
        // classes or superclasses.
        Field[] field = Build.class.getDeclaredFields();
        for (int i=0;i<field.length;i++){
            String name = field[i].getName();
            Object o = null;
            try {
                // The receiver argument is ignored for static fields, so passing Build.class works
                // for them. If access fails, o stays null and the entry is written as "null".
                o = field[i].get(Build.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Every value, whatever its type, is written as a quoted string through its toString.
            // For example, MODEL becomes "MODEL":"<model text>".
            str.append("\""+name+"\":"+"\""+o+"\"");
            // A comma follows every entry but the last, so n fields give n-1 commas, and an empty
            // field array would yield just {}.
            if(i!=field.length-1)
                str.append(",");
        }
        str.append("}");
        return str.toString();
    }
}
