package app.callback;

import app.net.core.Response;

/**
 * <p>一次简单的事件回调</p>
 * <p>分别实现onSuccess和onFailure即可</p>
 */
public abstract class SimpleCallback<T extends Response> implements Callback<T> {
}
