/*
 * Single-method callback that hands one int value to its implementer.
 */
package app.callback;

public interface IntCallback {
    void call(int i);
}
