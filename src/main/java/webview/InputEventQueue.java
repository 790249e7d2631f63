/*
 * Queue contract that accepts VideoInputEvents through enqueue but hands back UpdateInputEvents
 * from getEvents, with removal by key and reset.
 */
package webview;

import com.norvanex.modulebase.events.UpdateInputEvent;
import com.norvanex.modulebase.events.VideoInputEvent;

import java.util.ArrayList;

public interface InputEventQueue {
    void removeEvent(String key);

    void enqueue(VideoInputEvent event);

    void reset();

    ArrayList<UpdateInputEvent> getEvents();
}
