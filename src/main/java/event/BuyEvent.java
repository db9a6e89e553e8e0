package event;

/**
 * 已购买音频
 */
public class BuyEvent {
}
