/*
 * Holds the values the server returns on a successful login: an id, a certification key, the
 * person's code and name, and a list of posts. It only stores and returns them, with every field
 * null until set.
 */
package com.garrimex.wssq.data.network.bean;

/**
 * 登录成功返回的服务器端值
 *
 */

public class TokenInfo {
    private String   Id;
    private String   CertificationKey;
    private String   PersonCode;
    private String   PersonName;
    /**
     * The posts array is stored and returned by reference, not copied.
     */
    private String[] Posts;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCertificationKey() {
        return CertificationKey;
    }

    public void setCertificationKey(String certificationKey) {
        CertificationKey = certificationKey;
    }

    public String getPersonCode() {
        return PersonCode;
    }

    public void setPersonCode(String personCode) {
        PersonCode = personCode;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    public String[] getPosts() {
        return Posts;
    }

    public void setPosts(String[] posts) {
        Posts = posts;
    }
}
