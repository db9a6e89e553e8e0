/*
 * One listening-history entry that wraps the article heard; that article stays null until it is
 * set.
 */
package bean.user;

import bean.ArticleDetail;

/**
 * 收听记录
 */
public class HistoryArticleDetail {

    /**
     * articleDetail : 听过的音频
     */

    private ArticleDetail articleDetail;

    public ArticleDetail getArticleDetail() {
        return articleDetail;
    }
}
