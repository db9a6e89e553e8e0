/*
 * Exception that carries an int code naming which failure category occurred; the constructors that
 * take an int set the code, and getCode reads it back.
 */
package app.error;

import app.net.core.BaseException;

/**
 * 统一带错误码的异常基类
 */
public class CodedException extends BaseException {
	private static final long serialVersionUID = 1L;


	/**
	 * 网络失败
	 */
	public final static int TYPE_NETWORK = 0;
	public final static int TYPE_SERVER = 1; //服务器失败
	public final static int TYPE_PARSE = 2; //解析失败
	public final static int TYPE_TIMEOUT = 3; //超时
	public final static int TYPE_UNKNOWN = 4; //未知异常
	
	
	public CodedException(){
		super();
		this.code = TYPE_NETWORK;
	}

	public CodedException(int code)
	{
		super();
		this.code = code;
	}


	public CodedException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}
	
	public CodedException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public CodedException(int code, String message, Throwable throwable) {
		super(message, throwable);
		this.code = code;
	}

	public CodedException(String message) {
		super(message);
	}


	public CodedException(Throwable throwable) {
		super(throwable);
	}

	public CodedException(String message, Throwable throwable) {
		super(message, throwable);
	}


	/**
	 * Initialised before any constructor body runs, so constructors without a code argument leave
	 * it at TYPE_NETWORK (0); for example, new CodedException("x").getCode() returns 0.
	 */
	protected int code = TYPE_NETWORK;
	  
	
	public int getCode()
	{
	   return code;
	}
	
}
