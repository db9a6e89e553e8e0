package com.zxinsight;

/**
 * Stands in for MagicWindow's SDK setup: keeps the configuration it is started with.
 */
public class MagicWindowSDK {
    private static MWConfiguration config;

    public static void initSDK(MWConfiguration configuration) {
        config = configuration;
    }
}
