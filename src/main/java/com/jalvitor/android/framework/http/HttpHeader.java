/*
 * One request header as a name/value pair, equal when both fields match.
 */
package com.jalvitor.android.framework.http;

/**
 * request的header项
 */
public class HttpHeader {
    public String name="";
    public String value="";

    /**
     * 如果name和value均相等，就认为它们相等
     */
    @Override
    public boolean equals(Object o) {
        HttpHeader oHeader = (HttpHeader)o;

        return name.equals(oHeader.name) && value.equals(oHeader.value);
    }

    @Override
    public String toString() {
        // Concatenates with no separator, e.g. name "Accept" and value "text" give "Accepttext".
        return name + value;
    }
}
