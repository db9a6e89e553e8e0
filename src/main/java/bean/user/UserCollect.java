/*
 * One collected item: the collected article, with its title also kept as a separate string beside
 * it.
 */
package bean.user;

import bean.ArticleDetail;

/**
 * 用户收藏
 */
public class UserCollect {

    /**
     * articleTitle : 标题
     * articleAndAudio : 收藏的音频
     */

    private String articleTitle;
    private ArticleDetail articleAndAudio;

    public String getArticleTitle() {
        return articleTitle;
    }

    public ArticleDetail getArticleAndAudio() {
        return articleAndAudio;
    }
}
