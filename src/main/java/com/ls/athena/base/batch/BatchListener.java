/*
 * Marker type with no methods, passed to queue constructors.
 */
package com.ls.athena.base.batch;

public interface BatchListener {
}
