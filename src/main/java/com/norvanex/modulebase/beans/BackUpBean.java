package com.norvanex.modulebase.beans;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved-password backup sent to the cloud: the pages not to save logins for, and each site's
 * encrypted logins by its key.
 */
public class BackUpBean {
    public ArrayList<String> mBlockList = new ArrayList<>();
    public HashMap<String, String> mPwList = new HashMap<>();
}
