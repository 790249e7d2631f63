package com.example.moduledatabase.sql.model;

/**
 * One row of the account table: a site's saved account details, by host.
 */
public class AccountBean {
    private int id;
    private String detail;
    private String host;
    private String extra;
    private String data;
    private String md5;

    public AccountBean(int id, String detail, String host, String extra, String data, String md5) {
        this.id = id;
        this.detail = detail;
        this.host = host;
        this.extra = extra;
        this.data = data;
        this.md5 = md5;
    }

    public int getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }
}
