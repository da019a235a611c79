/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.jalvitor.android.location;

public interface LocationTag {

}
