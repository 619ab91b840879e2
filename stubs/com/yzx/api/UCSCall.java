// Stand-in for the UCS video call SDK's com.yzx.api.UCSCall (the SDK is not served; there is no call
// cloud here): a plain call device that holds one call's state (dialing, ringing, talking), the
// speaker, mic, ringing and camera flags. What the other side does comes in through the hooks
// incomingCall, remoteAnswer and remoteHangUp (the video-call service or a test calls them), and
// every change of the call goes to the registered CallListeners.
package com.yzx.api;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UCSCall {

    public enum State {
        IDLE, DIALING, INCOMING, TALKING
    }

    /** Told of each change of the call, on the thread that made it. */
    public interface CallListener {
        void onDialing(String number);

        void onIncomingCall(String number);

        void onAnswered(String number);

        void onHangUp(String number, boolean byRemote);
    }

    private static final List<CallListener> sListeners = new CopyOnWriteArrayList<>();
    private static State sState = State.IDLE;
    private static String sNumber;
    private static boolean sSpeakerOn;
    private static boolean sMicMute;
    private static boolean sRinging;
    private static boolean sCallRinging;
    private static boolean sLocalCameraOpen;
    private static boolean sRemoteCameraOpen;
    private static int sCameraDevice;

    private UCSCall() {
    }

    public static void addCallListener(CallListener listener) {
        sListeners.add(listener);
    }

    public static void removeCallListener(CallListener listener) {
        sListeners.remove(listener);
    }

    // ---- the calls the screens make ----

    /** Places a call; the other side rings until remoteAnswer or remoteHangUp. */
    public static void dial(Context context, CallType type, String number) {
        if (sState != State.IDLE) {
            return;
        }
        startCall(State.DIALING, number);
        sCallRinging = true;
        for (CallListener l : sListeners) {
            l.onDialing(number);
        }
    }

    /** Answers the call that is ringing here. */
    public static void answer(String callId) {
        if (sState != State.INCOMING) {
            return;
        }
        connected();
    }

    /** Ends the call; nothing happens when there is none. */
    public static void hangUp(String callId) {
        end(false);
    }

    public static void setSpeakerphone(boolean on) {
        sSpeakerOn = on;
    }

    public static boolean isSpeakerphoneOn() {
        return sSpeakerOn;
    }

    public static void setMicMute(boolean mute) {
        sMicMute = mute;
    }

    public static void startRinging(boolean isVideo) {
        sRinging = true;
    }

    public static void stopRinging() {
        sRinging = false;
    }

    public static boolean isRinging() {
        return sRinging;
    }

    /** Stops the tone heard while an outgoing call rings at the other side. */
    public static void stopCallRinging() {
        sCallRinging = false;
    }

    /** The stand-in shows no pictures, so the two camera containers are not used. */
    public static void initCameraConfig(Context context, LinearLayout bigCamera, LinearLayout smallCamera) {
    }

    public static void switchCameraDevice(int device, RotateType rotate) {
        sCameraDevice = device;
    }

    public static void openCamera(UCSCameraType type) {
        setCamera(type, true);
    }

    public static void closeCamera(UCSCameraType type) {
        setCamera(type, false);
    }

    /** Nothing is drawn, so a refresh changes no state. */
    public static void refreshCamera(UCSCameraType type, UCSFrameType frame) {
    }

    public static boolean isCameraOpen(UCSCameraType type) {
        switch (type) {
            case LOCALCAMERA:
                return sLocalCameraOpen;
            case REMOTECAMERA:
                return sRemoteCameraOpen;
            default:
                return sLocalCameraOpen && sRemoteCameraOpen;
        }
    }

    public static State getState() {
        return sState;
    }

    /** The other side's number of the current call, null when there is none. */
    public static String getNumber() {
        return sNumber;
    }

    // ---- hooks for what the other side does ----

    /** A call from number comes in and rings here; ignored while another call is on. */
    public static void incomingCall(String number) {
        if (sState != State.IDLE) {
            return;
        }
        startCall(State.INCOMING, number);
        for (CallListener l : sListeners) {
            l.onIncomingCall(number);
        }
    }

    /** The other side answers the call we dialled. */
    public static void remoteAnswer() {
        if (sState != State.DIALING) {
            return;
        }
        connected();
    }

    /** The other side ends the call (or refuses it while it rings). */
    public static void remoteHangUp() {
        end(true);
    }

    private static void startCall(State state, String number) {
        sState = state;
        sNumber = number;
        sLocalCameraOpen = true;
        sRemoteCameraOpen = true;
    }

    private static void connected() {
        sState = State.TALKING;
        sCallRinging = false;
        for (CallListener l : sListeners) {
            l.onAnswered(sNumber);
        }
    }

    private static void end(boolean byRemote) {
        if (sState == State.IDLE) {
            return;
        }
        String number = sNumber;
        sState = State.IDLE;
        sNumber = null;
        sRinging = false;
        sCallRinging = false;
        sLocalCameraOpen = false;
        sRemoteCameraOpen = false;
        for (CallListener l : sListeners) {
            l.onHangUp(number, byRemote);
        }
    }

    private static void setCamera(UCSCameraType type, boolean open) {
        if (type != UCSCameraType.REMOTECAMERA) {
            sLocalCameraOpen = open;
        }
        if (type != UCSCameraType.LOCALCAMERA) {
            sRemoteCameraOpen = open;
        }
    }
}
