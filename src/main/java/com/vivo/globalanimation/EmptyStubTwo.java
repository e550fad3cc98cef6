/*
 * Empty class; ServiceReceiver's GlobalAnimationService constructor accepts one and ignores it.
 */
package com.vivo.globalanimation;

class EmptyStubTwo {
}
