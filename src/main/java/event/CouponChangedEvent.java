package event;

/**
 * Posted when a coupon is chosen in the checkout list; ConfirmPayActivity recomputes its total on RefreshTotalEvent.
 */
public class CouponChangedEvent extends RefreshTotalEvent {
}
