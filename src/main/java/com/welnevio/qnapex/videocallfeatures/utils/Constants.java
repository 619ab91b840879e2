/*
 * Broadcast action strings shared by the sender and the receivers; both sides must use these exact
 * values for the broadcasts to match.
 */
package com.welnevio.qnapex.videocallfeatures.utils;

/**
 * The call-state broadcasts that VideoCallControllerService sends and the call screens listen for.
 */
public interface Constants {
    String ACTION_ANSWERED = "com.yunfeng.client.launcher.answered";
    String ACTION_HUNG_UP = "com.yunfeng.client.launcher.hung.up";
}
