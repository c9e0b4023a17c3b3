/*
 * Stand-in for the game engine's script bridge (no script engine here): evalString keeps each
 * script that it is given, in order, in calls, where the game's scripts would have run it.
 */
package com.cocos.lib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CocosJavascriptJavaBridge {

    public static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

    public static void evalString(String script) {
        calls.add(script);
    }
}
