/*
 * Mutable x/y pair; the constructor ignores its Spring argument entirely.
 */
package app.spring;

class Point {

  double  x;
  double  y;

  Point(Spring physics) {
  }
}
