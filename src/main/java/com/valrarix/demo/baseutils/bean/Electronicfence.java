/*
 * Plain data holder for one fence record: a position given as lng and Lat strings, an address, an
 * area flag, a time added, a user id, line data, an int radius and an enable flag. It has
 * accessors for each field and a toString that prints them all.
 */
package com.valrarix.demo.baseutils.bean;

public class Electronicfence {
    private String lng;
    private String Lat;
    private String Address;
    private String IsArea;



    private String AddTime;
    private String UserId;
    private String Lines;
    /**
     * Radius is the only numeric field and reads 0 until it is set; every other field is a String
     * that stays null until set.
     */
    private int Radius;
    private String Enable;

    @Override
    public String toString() {
        return "Electronicfence{" +
                "lng='" + lng + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Address='" + Address + '\'' +
                ", IsArea='" + IsArea + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Lines='" + Lines + '\'' +
                ", Radius=" + Radius +
                ", Enable='" + Enable + '\'' +
                '}';
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLines() {
        return Lines;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field.
     */
    public void setLines(String Lines) {
        this.Lines = Lines;
    }

    /**
     * The longitude field is named in lower case unlike the others, and its accessors follow that
     * spelling as getLng and setLng.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIsArea() {
        return IsArea;
    }

    public void setIsArea(String isArea) {
        IsArea = isArea;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
    public int getRadius() {
        return Radius;
    }

    public void setRadius(int radius) {
        Radius = radius;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

}
