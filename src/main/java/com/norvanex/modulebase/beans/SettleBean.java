package com.norvanex.modulebase.beans;

/**
 * The settings that the browser state hands out.
 */
public class SettleBean {
}
