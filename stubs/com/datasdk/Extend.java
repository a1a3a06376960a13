// Stand-in for the channel SDK's extras (not rebuilt here): the channel this build is for.
package com.datasdk;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }
}
