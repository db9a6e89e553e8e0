package bean;

import java.io.Serializable;

/**
 * 主播账号，UserSubscribe.account 的类型；目前没有读取它的字段
 */
public class Account implements Serializable {
}
