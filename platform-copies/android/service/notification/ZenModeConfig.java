/*
 * Carries public flags that allow calls and messages, plus their sender settings and two source
 * constants. Both constructors throw a RuntimeException, so constructing an instance always fails.
 */
package android.service.notification;

import android.os.Parcel;

public class ZenModeConfig {
  public static final int SOURCE_CONTACT = 1;
  public static final int SOURCE_STAR = 2;
  public boolean allowCalls;
  public boolean allowMessages;
  public int allowCallsFrom;
  public int allowMessagesFrom;

public ZenModeConfig() { throw new RuntimeException("ZenModeConfig failed!"); }
public ZenModeConfig(Parcel source) { throw new RuntimeException("ZenModeConfig failed!"); }
}
