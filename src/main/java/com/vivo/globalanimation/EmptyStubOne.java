/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.globalanimation;

class EmptyStubOne {
}
