package com.norvanex.modulebase.beans;

/**
 * Posted on the event bus when what is kept about the local bookmarks has changed, so that the
 * screens showing them reload.
 */
public class AddLocalEvent {
}
