package com.evlalia.android.base;

/**
 * Receives the view factory of a popup or dialog once its view exists, to bind the views the
 * factory made.
 */
public interface ViewFactoryConsumer<T> {

  void acceptFactory(T factory);
}
