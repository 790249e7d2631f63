package com.example.moduledatabase.sql.model;

/**
 * A mini program kept by the user and where it is placed; place 0 puts it on the home page.
 */
public class MiniProgramLists {
    private MiniProgramEvent miniProgramEvent;
    private int place;

    public MiniProgramEvent getMiniProgramEvent() {
        return miniProgramEvent;
    }

    public int getPlace() {
        return place;
    }
}
