/*
 * Describes one invoice template: a name, an identifier, a length, and the positions in a string
 * where the code, number, amount, date and check value sit. It is Serializable because
 * PreferencesHelper stores lists of it with Java serialization. No serialVersionUID is declared,
 * so changing its fields changes the computed one, and lists saved before such a change then load
 * as null.
 */
package com.garrimex.wssq.data.local.bean;

import java.io.Serializable;

public class InvoiceTemplate implements Serializable {
    private String Name;
    private String Identifier;
    /**
     * Positions are plain ints that default to 0, so an unset position can't be told apart from
     * index 0.
     */
    private int Code_Pos; //识别标志在字符串中的位置
    private int Num_Pos;
    private int Money_Pos; //字符串中金额在数组中的位置
    private int Date_Pos; //字符串中日期的位置
    private int Check_Pos; //校验码位置在【含有校验码的二维码】中的位置
    private int Length;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getLength() {
        return Length;
    }

    public void setLength(int length) {
        Length = length;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public void setIdentifier(String identifier) {
        Identifier = identifier;
    }

    public int getCode_Pos() {
        return Code_Pos;
    }

    public void setCode_Pos(int code_Pos) {
        Code_Pos = code_Pos;
    }

    public int getNum_Pos() {
        return Num_Pos;
    }

    public void setNum_Pos(int num_Pos) {
        Num_Pos = num_Pos;
    }

    public int getMoney_Pos() {
        return Money_Pos;
    }

    public void setMoney_Pos(int money_Pos) {
        Money_Pos = money_Pos;
    }

    public int getDate_Pos() {
        return Date_Pos;
    }

    public void setDate_Pos(int date_Pos) {
        Date_Pos = date_Pos;
    }

    public int getCheck_Pos() {
        return Check_Pos;
    }

    public void setCheck_Pos(int check_Pos) {
        Check_Pos = check_Pos;
    }
}
