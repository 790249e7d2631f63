package com.norvanex.modulebase.events;

/**
 * Posted on the event bus when the home page's style changed, so that its icon grid is laid out again.
 */
public class UpdateGridFirstEvent {
}
