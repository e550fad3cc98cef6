/*
 * Four callbacks, each receiving the Spring whose update, rest, start or end is reported.
 */
package app.spring;

public interface SpringListener {

  void onSpringUpdate(Spring spring);

  void onSpringAtRest(Spring spring);

  void onSpringStart(Spring spring);

  void onSpringEnd(Spring spring);
}
