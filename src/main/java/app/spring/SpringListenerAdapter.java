package app.spring;

/**
 * Useful default implementation of the {@link SpringListener} interface.
 */
public abstract class SpringListenerAdapter implements SpringListener {

  /**
   * onSpringAtRest has no default here, so every subclass must still implement it.
   */
  @Override
  public void onSpringUpdate(Spring spring) {
  }

  @Override
  public void onSpringStart(Spring spring) {
  }

  @Override
  public void onSpringEnd(Spring spring) {
  }
}
