/*
 * Single-method callback that hands one String value to its implementer.
 */
package app.callback;

public interface StringCallback {
    void call(String s);
}
