/*
 * The result that a PayResultCallback receives; nothing in the game reads any part of it yet.
 */
package com.cocos.game;

public class PayResult {
}
