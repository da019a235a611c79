package event;

/**
 * Posted after an order is deleted or received from a list row; the order screens reload on OrderRefreshEvent.
 */
public class OrderListChangedEvent extends OrderRefreshEvent {
}
