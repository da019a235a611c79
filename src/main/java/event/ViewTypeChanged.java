package event;

/**
 * Posted by ShopDetailActivity when the view type changes; the goods lists subscribe to ViewTypeChangeEvent.
 */
public class ViewTypeChanged extends ViewTypeChangeEvent {
}
