/*
 * Field-less type; receivers tell it apart only by its class.
 */
package event;

public class RefreshEvent {
}
