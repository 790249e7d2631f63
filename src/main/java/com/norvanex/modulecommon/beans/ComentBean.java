package com.norvanex.modulecommon.beans;

/**
 * A visitor's comment on a page: who wrote it, what, and their picture.
 */
public class ComentBean {
    private String name;
    private String msg;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getAvatar() {
        return avatar;
    }
}
