package app.net.core;

/**
 * 请求结果基类
 */
public class Response {
}
