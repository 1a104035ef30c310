// Stand-in for the maker's unpublished "bricks" helper library (minified f.g.a.c.a): a factory that
// makes a T from a receiver R, as the DI providers and startup initializers of the app use it.
package com.source.bricks.factory;

public interface Factory<R, T> {
    T a(R receiver);
}
