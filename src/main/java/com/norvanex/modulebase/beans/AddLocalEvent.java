package com.norvanex.modulebase.beans;

/**
 * Posted on the event bus when the bookmarks kept on this phone changed, so that their lists load them again.
 */
public class AddLocalEvent {
}
