package com.garrimex.wssq.data.network.bean;

/**
 * 学校服务地址 (one entry of the config server's school list).
 * The login spinner shows it through toString(), so that returns the name.
 */
public class CustomUrl {
    private String name;
    private String url;
    private String schoolId;
    private String schoolCode;
    private String caUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getCaUrl() {
        return caUrl;
    }

    @Override
    public String toString() {
        return name;
    }
}
