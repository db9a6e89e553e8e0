package cn.smssdk;

/**
 * Stands in for the SMS code service's notice that a code was sent to a number.
 */
public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
