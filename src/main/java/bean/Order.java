/*
 * Holds one purchase order as plain fields. Most fields can be set after construction, but id and
 * createTime have only getters and accountName has only a setter. goodsType is the only numeric
 * field; money and the ids are kept as text.
 */
package bean;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

    /**
     * id : 订单号
     * money : 金额
     * goodsId : 商品id
     * goodsName : 商品名称
     * accountId : 主播id
     * accountName : 主播名称
     * goodsType : 商品类型，见OrderType
     * articleId : 文章id
     * createTime : 创建时间
     */

    private String id;
    private String money;
    private String goodsId;
    private String goodsName;
    private String accountId;
    private String accountName;
    /**
     * An int code, unlike the other fields, which are all strings, so an unset order reads 0 here
     * rather than null.
     */
    private int goodsType;
    private String articleId;
    private String createTime;

    /**
     * No-argument constructor: every field stays null, or 0 for goodsType, until it is set.
     */
    public Order() {}

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
