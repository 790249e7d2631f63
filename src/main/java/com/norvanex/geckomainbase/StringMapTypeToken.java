/*
 * A Gson TypeToken subclass that captures HashMap<String, String> as its type, so JSON can be read
 * into a map of strings. The activity it stores is not read in this class.
 */
package com.norvanex.geckomainbase;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    StringMapTypeToken(MainBaseActivity activity) {
        this.activity = activity;
    }

    final MainBaseActivity activity;
}
