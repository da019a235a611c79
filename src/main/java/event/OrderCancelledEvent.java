package event;

/**
 * Posted after an order is cancelled; the order screens reload on OrderRefreshEvent.
 */
public class OrderCancelledEvent extends OrderRefreshEvent {
}
