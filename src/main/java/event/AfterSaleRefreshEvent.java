package event;

/**
 * Posted after an after-sale request is saved; the after-sale screens reload on RefreshEvent.
 */
public class AfterSaleRefreshEvent extends RefreshEvent {
}
