package cn.smssdk;

/**
 * Stands in for the SMS code service's event callback. event 2 is "verification code sent";
 * result -1 is complete, 0 an error, with a Throwable whose message is JSON ("status", "detail").
 */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
