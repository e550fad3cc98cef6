/*
 * An empty public class that declares no fields or methods.
 */
package android.hardware.devicestate;

public class DeviceStateManager {
}
