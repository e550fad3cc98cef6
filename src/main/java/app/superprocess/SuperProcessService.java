/*
 * Contract for registering activity and misc observers for a package name, each returning a
 * boolean result.
 */
package app.superprocess;

import observer.ActivityObserver;
import observer.IMiscObserver;

public interface SuperProcessService {

    boolean registerActivityObserver(String pkgName, ActivityObserver activityObserver);

    boolean registerMiscObserver(String pkgName, IMiscObserver observer);
}
