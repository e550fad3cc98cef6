/*
 * Holds the SpManager singleton, built when this class is first initialized.
 */
package superprocess.client;

class SpManagerHolder {
    static final SpManager instance = new SpManager(null);
}
