package app.callback;

import app.net.core.BaseException;
import app.net.core.Response;
import app.net.core.http.Request;

/**
 * 请求回调接口
 */
public interface Callback<T extends Response> {
	
	/**
	 * 请求成功回调，带有远程返回结果
	 * @param resultValue 远程返回的结果值
	 */
	void onSuccess(Request request,T resultValue) throws BaseException;
	
	/**
	 * 请求失败回调
	 */
	void onFailure(Request request,T exception) throws BaseException;
}
