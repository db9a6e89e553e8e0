package event;

/**
 * 听豆余额已变化
 */
public class BalanceChangedEvent {
}
