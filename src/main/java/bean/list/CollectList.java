/*
 * One page of the user's collected items, with a flag saying whether more pages follow; the list
 * starts empty rather than null.
 */
package bean.list;

import java.util.ArrayList;
import java.util.List;

import bean.user.UserCollect;

/**
 * 收藏列表（分页）
 */
public class CollectList {

    /**
     * list : 本页数据
     * hasNextPage : 是否还有下一页
     */

    private List<UserCollect> list = new ArrayList<>();
    private boolean hasNextPage;

    public List<UserCollect> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
