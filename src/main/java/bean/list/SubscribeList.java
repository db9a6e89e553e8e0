/*
 * One page of the anchors the user subscribes to, with a flag saying whether more pages follow;
 * the list starts empty, not null.
 */
package bean.list;

import java.util.ArrayList;
import java.util.List;

import bean.user.UserSubscribe;

/**
 * 订阅（主播）列表（分页）
 */
public class SubscribeList {

    /**
     * list : 本页数据
     * hasNextPage : 是否还有下一页
     */

    private List<UserSubscribe> list = new ArrayList<>();
    private boolean hasNextPage;

    public List<UserSubscribe> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
