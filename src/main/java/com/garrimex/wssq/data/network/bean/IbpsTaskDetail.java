/*
 * Holds the inputs of one signing task as strings: business object data, a file encoded as a
 * Base64 string, a sign type, a title, and a keyword with its X, Y and page values. Every field is
 * a String with a plain getter and setter, so any numeric reading of the position or page has to
 * be done by the code that uses them.
 */
package com.garrimex.wssq.data.network.bean;

public class IbpsTaskDetail {

    private String boData;
    /**
     * The whole encoded file is held in memory as one String, and its size grows with the file:
     * Base64 turns every 3 bytes into 4 characters, so a 3 MB file becomes about 4 MB of text.
     */
    private String base64filestr;
    private String signType;
    private String title;
    private String keyWord;
    /**
     * The coordinates and the page are text, not numbers; a value such as "12.5" stays exactly as
     * given until a caller parses it.
     */
    private String keyWord_X;
    private String keyWord_Y;
    private String keyWord_page;


    public String getKeyWord_X() {
        return keyWord_X;
    }

    public void setKeyWord_X(String keyWord_X) {
        this.keyWord_X = keyWord_X;
    }

    public String getKeyWord_Y() {
        return keyWord_Y;
    }

    public void setKeyWord_Y(String keyWord_Y) {
        this.keyWord_Y = keyWord_Y;
    }

    public String getKeyWord_page() {
        return keyWord_page;
    }

    public void setKeyWord_page(String keyWord_page) {
        this.keyWord_page = keyWord_page;
    }

    public String getBoData() {
        return boData;
    }

    public void setBoData(String boData) {
        this.boData = boData;
    }

    public String getBase64filestr() {
        return base64filestr;
    }

    public void setBase64filestr(String base64filestr) {
        this.base64filestr = base64filestr;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
