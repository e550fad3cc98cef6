/*
 * Holds the SpServiceManager singleton, created on first use of this class.
 */
package superprocess.client;

class SpServiceHolder {
    static final SpServiceManager instance = new SpServiceManager(null);
}
