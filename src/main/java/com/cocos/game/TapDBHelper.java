/*
 * The game's side of its second analytics SDK: the player id becomes the SDK's user.
 */
package com.cocos.game;

import com.tds.tapdb.sdk.TapDB;

public class TapDBHelper {

    public static void setUser(String userID) {
        TapDB.setUser(userID);
    }
}
