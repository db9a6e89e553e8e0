/*
 * Static helpers that join the ArticleDetail records cached under the "download" DataCache with
 * the download library's DownloadInfo, looked up by the hash code of each article's audio URL. The
 * three list methods differ only in the filter they apply to that info's status. The remaining two
 * fetch or remove one article's DownloadInfo by the same key.
 */
package bean;

import android.content.Context;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.e.util.DataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadManager {

	/**
	 * Private constructor: every member is static, so the class is never instantiated.
	 */
	private  DownloadManager() {

	}
	

	
	/**
	 * 获取所有下载音频
	 * @param context
	 */
	public static List<ArticleDetail> getAllDownload(Context context) {
		
		DataCache downCache = new DataCache(context, "download");
		Map<String, Object> map = downCache.getAll(ArticleDetail.class);
		List<ArticleDetail> list=new ArrayList<ArticleDetail>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {  
			// Null values are skipped; acd.getUrl() must be non-null, since its hashCode() is the
			// download id.
			ArticleDetail acd= (ArticleDetail) entry.getValue();  
			if(acd!=null){
				DownloadInfo di = DownloadService.getDownloadManager(context)
						.getDownloadById(acd.getUrl().hashCode());
				// Keeps only records whose DownloadInfo exists and has status 5; cached records
				// with no download info are dropped.
				if(di!=null && di.getStatus()==5){
					list.add(acd);
				}
			}
		} 
		return list;
	}
	
	
	/**
	 * 获取自有、订阅、加载完成音频
	 * @param context
	 */
	public static List<ArticleDetail> getSubDownload(Context context) {
		
		DataCache downCache = new DataCache(context, "download");
		Map<String, Object> map = downCache.getAll(ArticleDetail.class);
		List<ArticleDetail> list=new ArrayList<ArticleDetail>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {  
			ArticleDetail acd= (ArticleDetail) entry.getValue();  
			if(acd!=null){
				DownloadInfo di = DownloadService.getDownloadManager(context)
						.getDownloadById(acd.getUrl().hashCode());
				// Same status test as getAllDownload, and the article must also be owned,
				// subscribed or default-subscribed.
				if(di!=null && di.getStatus()==5 && (acd.isOwn() || acd.isSuscribe() || acd.getDefaultSubscribe()) ){
					list.add(acd);
				}
			}
		} 
		return list;
	}
	/**
	 * 获取所有未下载完音频
	 * @param context
	 */
	public static List<ArticleDetail> getAllDownloading(Context context) {
		
		DataCache downCache = new DataCache(context, "download");
		Map<String, Object> map = downCache.getAll(ArticleDetail.class);
		List<ArticleDetail> list=new ArrayList<ArticleDetail>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {  
			ArticleDetail acd= (ArticleDetail) entry.getValue();  
			if(acd!=null){
				DownloadInfo di = DownloadService.getDownloadManager(context)
						.getDownloadById(acd.getUrl().hashCode());
				// Complement of getAllDownload among records that have download info: any status
				// other than 5 is kept, while records with no DownloadInfo appear in neither list.
				if(di!=null && di.getStatus()!=5){
					list.add(acd);
				}
			}
		} 
		return list;
	}
	
	
	/**
	 * 获取ArticleDetail的下载信息
	 * @param context
	 * @param articleDetail
	 */
	public static DownloadInfo getDownloadInfo(Context context,
			ArticleDetail articleDetail) {
		return DownloadService.getDownloadManager(context).getDownloadById(articleDetail.getUrl().hashCode());
	}
	
	/**
	 * 删除音频的下载信息
	 * @param context
	 * @param articleDetail
	 */
	public static void removeDownloadInfo(Context context, ArticleDetail articleDetail) {
		DownloadInfo downloadInfo = DownloadService.getDownloadManager(context).getDownloadById(articleDetail.getUrl().hashCode());
		//判断是否有本地缓存，有本地缓存则删除
	    if(null != downloadInfo) {
	    	DownloadService.getDownloadManager(context).remove(downloadInfo);
	    }
	}

}
