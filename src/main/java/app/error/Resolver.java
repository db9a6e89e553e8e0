package app.error;

/**
 * 异常解析器
 */
public class Resolver {

	/**
	 * <p>默认原样返回</p>
	 * <p>子类可进行覆写以确定异常类型</p>
	 * @param e
	 * @return 传入的e
	 */
	public RawError resolve(RawError e){
		// Returns the same instance it received, unchanged.
		return e;
	}
}
