package com.norvanex.modulebase.beans;

/**
 * A name and its value, such as a user agent's label and string.
 */
public class TwoStringBean {
    private String name;
    private String value;

    public TwoStringBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
