/*
 * Holds the single SuperProcessManager, created when this class is first loaded through
 * getInstance.
 */
package app.superprocess;

class SuperProcessHolder {
   final static SuperProcessManager instance = new SuperProcessManager();
}
