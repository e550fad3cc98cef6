/*
 * Holds a shared zero constant and a private lock object.
 */
package app.support;

public class Constants {

    public static final int ZERO = 0;

    private static final Object LOCK = new Object();
}
