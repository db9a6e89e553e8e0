package app.callback;

import app.net.core.Response;

/**
 * 自定义事件回调
 */
public abstract class BaseCallback<T extends Response> implements Callback<T> {
}
