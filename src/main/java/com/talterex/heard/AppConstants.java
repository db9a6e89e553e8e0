package com.talterex.heard;

import java.io.File;

/**
 * 全局常量
 * <br>目录都在应用自己的存储下，在 App 创建后才可取用。
 */
public class AppConstants {

    /**
     * 网络请求缓存目录
     */
    public static final String CACHE_DIR = App.getAppContext().getCacheDir() + File.separator + "http";

    /**
     * 音频下载目录，以分隔符结尾，后接 id + ".mp3"
     */
    public static final String DOWNLOAD_DIR = App.getAppContext().getFilesDir() + File.separator + "download" + File.separator;
}
