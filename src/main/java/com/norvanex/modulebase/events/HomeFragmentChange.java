package com.norvanex.modulebase.events;

/**
 * A change for the home page, posted on the event bus: BGTRANS, its background's night mask.
 */
public class HomeFragmentChange {
    public enum Type {
        BGTRANS
    }

    private final Type type;
    private final Object data;

    public HomeFragmentChange(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
