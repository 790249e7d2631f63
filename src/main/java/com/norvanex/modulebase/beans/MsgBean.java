package com.norvanex.modulebase.beans;

/**
 * A message row of the lists the main screen shows.
 */
public class MsgBean {
}
