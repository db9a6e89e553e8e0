/*
 * Checked base exception for the network layer; each of its four constructors passes its message
 * and cause straight on to Exception.
 */
package app.net.core;

/**
 * 网络层异常基类
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}

	public BaseException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
