/*
 * Maps the numeric result codes the server returns to named constants, each with a Chinese message
 * for display, and converts a raw code back to its constant.
 */
package api;

public enum ResultCode {
  ERROR (0, "未知错误"),

  SUCCESS	(200,	"请求成功"),

  LOSE_APP_ID	(20001,	"缺少必要参数appid"),

  LOSE_VERSION	(20002,	"缺少必要参数v"),

  LOSE_SIGN	(20003,	"缺少必要参数sign"),

  ERROR_SIGN	(20004,	"sign格式错误"),

  LOSE_TOKEN	(30001,	"缺少必要参数token"),

  ERROR_TOKEN	(30002,	"登录超时"),

  ERROR_EMS	(40001,	"短信验证码错误"),

  ERROR_SERVER	(50000,	"服务器内部错误"),

  ERROR_NULL	(50001,	"空指针异常"),

  ERROR_MAPPED	(50002,	"参数映射错误"),

  ERROR_ADD_HISTORY	(60001,	"添加历史记录失败"),

  ERROR_ADD_COLLECT	(60002,	"添加收藏记录失败"),

  ERROR_LESS	(90001,	"听豆余额不足");

  private int code;
  private String message;

  /**
   * Codes and messages are fixed at declaration, and the enum has no setters.
   */
  private ResultCode(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Turns a raw code into its constant by exact match. Any code not listed, such as 404, falls
   * back to ERROR, the same constant as code 0, so callers cannot tell an unknown code from an
   * explicit 0.
   */
  public static ResultCode fromCode(int code){
    ResultCode resultCode = ERROR;
    switch (code){
      case 0:
        resultCode = ERROR;
        break;
      case 200:
        resultCode = SUCCESS;
        break;
      case 20001:
        resultCode = LOSE_APP_ID;
        break;
      case 20002:
        resultCode = LOSE_VERSION;
        break;
      case 20003:
        resultCode = LOSE_SIGN;
        break;
      case 20004:
        resultCode = ERROR_SIGN;
        break;
      case 30001:
        resultCode = LOSE_TOKEN;
        break;
      case 30002:
        resultCode = ERROR_TOKEN;
        break;
      case 40001:
        resultCode = ERROR_EMS;
        break;
      case 50000:
        resultCode = ERROR_SERVER;
        break;
      case 50001:
        resultCode = ERROR_NULL;
        break;
      case 50002:
        resultCode = ERROR_MAPPED;
        break;
      case 60001:
        resultCode = ERROR_ADD_HISTORY;
        break;
      case 60002:
        resultCode = ERROR_ADD_COLLECT;
        break;
      case 90001:
        resultCode = ERROR_LESS;
        break;
    }
    return resultCode;
  }
}
