package com.norvanex.modulebase.events;

/**
 * A page's video taking input, queued until its player is ready.
 */
public class VideoInputEvent {
}
