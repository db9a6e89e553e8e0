/*
 * One page of purchase orders, with a flag saying whether another page follows; the list starts as
 * an empty list rather than null.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录（分页）
 */
public class BuyRecord {

    /**
     * list : 本页订单
     * hasNextPage : 是否还有下一页
     */

    private List<Order> list = new ArrayList<>();
    private boolean hasNextPage;

    public List<Order> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
