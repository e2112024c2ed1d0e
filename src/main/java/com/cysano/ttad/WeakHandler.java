/*
 * Declares only the callback type IHandler; the class itself has no state or methods.
 */
package com.cysano.ttad;

import android.os.Message;

/**
 * Holds the IHandler interface that TtAdManager implements; nothing in this tree sends it messages.
 */
public class WeakHandler {

    public interface IHandler {
        void handleMsg(Message msg);
    }
}
