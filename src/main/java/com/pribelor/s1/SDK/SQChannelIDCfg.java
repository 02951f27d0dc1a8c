package com.pribelor.s1.SDK;

public class SQChannelIDCfg {
    /**
     * Channel number reported to Lua by getChannelID; the value 4 equals taptap below.
     */
    public static int curKey = 4;

    public static final int guanfang = 1;
    public static final int xiaomi   = 2;
    public static final int sqage    = 3;
    public static final int taptap   = 4;
}
