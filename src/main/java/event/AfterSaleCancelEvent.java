package event;

/**
 * Posted when an after-sale request opened from the order detail is cancelled; the order detail reloads on OrderRefreshEvent.
 */
public class AfterSaleCancelEvent extends OrderRefreshEvent {
}
