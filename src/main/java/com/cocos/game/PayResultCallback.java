/*
 * Callback interface that receives a single PayResult through onPayResult.
 */
package com.cocos.game;

public interface PayResultCallback {
    void onPayResult(PayResult result);
}
