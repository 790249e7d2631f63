package com.norvanex.modulebase.events;

/**
 * Asks the inline video view to take its player off the page.
 */
public class RemovePlayViewEvent {
}
