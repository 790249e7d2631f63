package com.norvanex.modulebase.events;

/**
 * A command for the main screen, posted on the event bus from anywhere in the app. The main screen
 * acts on it by its type; msg and msg2 carry its arguments (a URL, a menu code, a target ...).
 */
public class HomeActivityEvent {
    public enum Type {
        TOURL, TOURLADDTAB, TOURLDECTIP, NEWINTENT, DIFINEDFUC, SELECTPAGE, DELETETAB, ADDTAB, CLEARTAB,
        DOINCOGIN, RELOADHOME, RELOADHOMEBITMAP, RELOAOTTOM, UPDATETOPBAR2, CHANGERESIDEMENU, CHANGEUA,
        CLEARCACHE, CLEARCACHE2, QRCODE, LOGIN, EDITUIDIALOG, FRESHFOX, FROZZEN, SAFEICON,
        SHOWFIREFOXSETTLE, SHOWFIREFOXLOGIN
    }

    private final Type type;
    private final String msg;
    private final String msg2;

    public HomeActivityEvent(Type type) {
        this(type, null, null);
    }

    public HomeActivityEvent(Type type, String msg) {
        this(type, msg, null);
    }

    public HomeActivityEvent(Type type, String msg, String msg2) {
        this.type = type;
        this.msg = msg;
        this.msg2 = msg2;
    }

    public Type getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg2() {
        return msg2;
    }
}
