/*
 * Wraps one page of an anchor's articles inside an articles object, whose nested Page holds the
 * list and the next-page flag.
 */
package bean.list;

import java.util.ArrayList;
import java.util.List;

import bean.ArticleDetail;

/**
 * 主播的文章列表
 */
public class ArticleList {

    /**
     * articles : 本页文章
     */

    private Page articles;

    /**
     * Null until the page is set, unlike Page.list, which starts as an empty list.
     */
    public Page getArticles() {
        return articles;
    }

    /**
     * 一页文章
     */
    public static class Page {

        /**
         * list : 本页文章
         * hasNextPage : 是否还有下一页
         */

        private List<ArticleDetail> list = new ArrayList<>();
        private boolean hasNextPage;

        public List<ArticleDetail> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
