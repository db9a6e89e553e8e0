package app.net.core.http;

/**
 * 一次请求
 */
public class Request {
}
