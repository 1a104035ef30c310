package com.evlalia.android.base;

/**
 * Takes the raw ViewFactory type, so a factory of any RootType is accepted.
 */
@SuppressWarnings("rawtypes")
public interface ViewFactoryConsumer {

  void acceptFactory(ViewFactory factory);
}
