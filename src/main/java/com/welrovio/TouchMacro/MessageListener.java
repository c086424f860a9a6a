/*
 * Callback that receives a single text message.
 */
package com.welrovio.TouchMacro;

public interface MessageListener {

    public abstract void onMessage(String msg);

}
