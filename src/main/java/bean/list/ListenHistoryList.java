/*
 * One page of the user's listening history, with a flag saying whether more pages follow; the list
 * starts as an empty list rather than null.
 */
package bean.list;

import java.util.ArrayList;
import java.util.List;

import bean.user.HistoryArticleDetail;

/**
 * 收听记录（分页）
 */
public class ListenHistoryList {

    /**
     * list : 本页数据
     * hasNextPage : 是否还有下一页
     */

    private List<HistoryArticleDetail> list = new ArrayList<>();
    private boolean hasNextPage;

    public List<HistoryArticleDetail> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
