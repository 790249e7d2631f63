/*
 * A plain holder for one autofill record, with getters and setters. Nothing here checks the fields
 * or ties them to one another.
 */
package com.example.moduledatabase.sql.model;

/**
 * One row of the autofill table: a login (type auto_fill_passwd) or other form data for a host.
 * updateAt stays -1 until a time is given; the DAO then stores the time of saving.
 */
public class AutoFillBean {
    /**
     * An int field, so id is 0 until setId is called.
     */
    private int id;
    private String autoFillType;
    private String host;
    private String loginUrl;
    private String loginName;
    private long updateAt = -1;
    private String password;
    /**
     * Read and written through getSId and setSId, with a capital S.
     */
    private String sId;
    private String extra;
    private String extra1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAutoFillType() {
        return autoFillType;
    }

    public void setAutoFillType(String autoFillType) {
        this.autoFillType = autoFillType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    /**
     * extra and extra1 have setters but no getters here, so this class cannot read them back.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
