package bean;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层数据
 */
public class HttpResult {

    /**
     * code : 结果码
     * message : 结果说明
     * object : 返回数据，可能是对象、数组或数字
     */

    private int code;
    private String message;
    private JsonElement object;

    public int getCode() {
        return code;
    }
}
