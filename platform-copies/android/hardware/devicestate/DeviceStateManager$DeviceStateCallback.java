/*
 * Callback type whose single method receives a device state as an int.
 */
package android.hardware.devicestate;

public interface DeviceStateManager$DeviceStateCallback {
    void onStateChanged(int state);
}
