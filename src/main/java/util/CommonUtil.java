/*
 * Static helpers for article lists and downloads. They check list identity, queue an article's
 * audio for download with its details cached, and point already downloaded articles at their local
 * file.
 */
package util;

import android.content.Context;

import bean.ArticleDetail;
import bean.DownloadManager;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.e.util.DataCache;
import com.talterex.heard.AppConstants;

import java.io.File;
import java.util.List;

/**
 * 通用工具
 */
public class CommonUtil {

    private CommonUtil(){}

    /**
     * 两个列表是否相同：同一个列表对象（播放器持有的就是页面的这个列表）
     */
    public static boolean isSameList(List<?> a, List<?> b) {
        // Two distinct lists with equal contents still give false.
        return a == b;
    }

    /**
     * 加入下载：下载到 DOWNLOAD_DIR + id + ".mp3"，文章存入 "download" 缓存
     */
    public static void addDownload(Context context, ArticleDetail article) {
        File dir = new File(AppConstants.DOWNLOAD_DIR);
        if (!dir.exists()) dir.mkdirs();
        // Example: an article with id 7 is saved to DOWNLOAD_DIR + "7.mp3", and syncDownloadState
        // later points to the same name. The cached article copy is keyed by that id.
        DownloadInfo info = new DownloadInfo.Builder().setUrl(article.getUrl())
                .setPath(AppConstants.DOWNLOAD_DIR + article.getId() + ".mp3").build();
        DownloadService.getDownloadManager(context).download(info);
        new DataCache(context, "download").put(article.getId(), article);
    }

    /**
     * 同步下载状态：已下载完的文章改为播放本地文件
     */
    public static void syncDownloadState(Context context, List<?> articles) {
        for (Object item : articles) {
            // Every item must be an ArticleDetail, or the cast throws ClassCastException.
            ArticleDetail article = (ArticleDetail) item;
            DownloadInfo info = DownloadManager.getDownloadInfo(context, article);
            // Only articles whose download status is 5 and whose url does not already start with
            // DOWNLOAD_DIR are changed; all others keep their audio url.
            if (info != null && info.getStatus() == 5 && !article.getUrl().startsWith(AppConstants.DOWNLOAD_DIR)) {
                article.setAudioUrl(AppConstants.DOWNLOAD_DIR + article.getId() + ".mp3");
            }
        }
    }
}
