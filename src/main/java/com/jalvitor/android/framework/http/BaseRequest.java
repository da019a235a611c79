/*
 * Serializable empty base type with no fields or methods of its own.
 */
package com.jalvitor.android.framework.http;

import java.io.Serializable;

public class BaseRequest implements Serializable{
}
