/*
 * Empty class; the constructors that take it as a parameter are called with null.
 */
package superprocess.client;

class ListConfig {
}
