// Stand-in for the maker's unpublished "bricks" helper library (minified f.g.a.c.c): the receiver
// handed to the function that supplies the value Initializers runs its factories with.
package com.source.bricks.factory;

public interface InitScope {
}
