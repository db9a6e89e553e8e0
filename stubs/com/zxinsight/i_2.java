package com.zxinsight;

/**
 * Stands in for MagicWindow's SDK setup: keeps the configuration it is started with.
 */
public class i_2 {
    private static c_2 config;

    public static void a(c_2 configuration) {
        config = configuration;
    }
}
