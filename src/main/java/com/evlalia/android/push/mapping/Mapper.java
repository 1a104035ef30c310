/*
 * A marker interface whose type parameter names the input a mapper converts; it is also the
 * receiver type of wrongMandatoryField.
 */
package com.evlalia.android.push.mapping;

public interface Mapper<T> {
}
