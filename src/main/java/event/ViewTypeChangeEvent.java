/*
 * Field-less event type that subscribers match by class; ViewTypeChanged extends it.
 */
package event;

public class ViewTypeChangeEvent {
}
