package com.pribelor.s1.SDK;

public class SQChannelIDCfg {
    /**
     * Channel number reported to Lua by getChannelID.
     */
    public static int curKey = SQChannelIDCfg.taptap;

    public static final int guanfang = 1;
    public static final int xiaomi   = 2;
    public static final int sqage    = 3;
    public static final int taptap   = 4;
}
