package com.norvanex.modulefunc.utils;

/**
 * Values shared by the app's server calls.
 */
public class ConfigKeys {
    /** The user id the AI page is opened for while nobody is signed in. */
    public static final String DEFAULT_USER_ID = "0";
}
