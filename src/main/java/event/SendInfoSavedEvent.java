package event;

/**
 * Posted after the return shipping info is saved; the after-sale screens reload on RefreshEvent.
 */
public class SendInfoSavedEvent extends RefreshEvent {
}
