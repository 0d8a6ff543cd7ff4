/*
 * Holds a user's personal details and the details of their ship as fourteen String fields behind
 * plain getters and setters. No value is checked or converted: age, birthday and the ship
 * measurements are all free text, and a field that was never set stays null.
 */
package com.elnenix.cjtitlegis.models;

public class UserDetailModel {
    private String username;

    private String idNumber;
    private String birthday;


    private String phone;
    private String shipName;

    private String mmsi;//海事通号

    /**
     * shipHeight is declared here, apart from the other ship measurements further down; field
     * order has no effect on how the class behaves.
     */
    private  String shipHeight;

    public String getShipHeight() {
        return shipHeight;
    }

    public void setShipHeight(String shipHeight) {
        this.shipHeight = shipHeight;
    }

    public String getMmsi() {
        return mmsi;
    }


    public String getImo() {
        return imo;
    }

    public String getShipLength() {
        return shipLength;
    }

    public String getShipWidth() {
        return shipWidth;
    }

    public String getDraught() {
        return draught;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public void setShipLength(String shipLength) {
        this.shipLength = shipLength;
    }

    public void setShipWidth(String shipWidth) {
        this.shipWidth = shipWidth;
    }

    public void setDraught(String draught) {
        this.draught = draught;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows because a field
     * is visible throughout the class body.
     */
    private String imo;//国际海事号
    private String shipLength;//船长
    private String shipWidth;//船宽
    private String draught;

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getUsername() {
        return username;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCompany() {
        return company;
    }

    public String getShipName() {
        return shipName;
    }

    /**
     * age is stored on its own and is never derived from birthday, so the two can disagree if only
     * one of them is set.
     */
    public String getAge() {
        return age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private String sex;
    private String company;
    private String age;
}
