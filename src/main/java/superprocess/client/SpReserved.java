/*
 * Empty class with no fields or methods.
 */
package superprocess.client;

class SpReserved {
}
