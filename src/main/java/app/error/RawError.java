package app.error;

/**
 * 未经解析的原始错误
 */
public class RawError {
}
