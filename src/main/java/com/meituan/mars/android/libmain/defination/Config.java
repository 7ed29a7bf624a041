/*
 * Holds two long settings, a timeout and a cache validity period, which default to TIME_OUT and
 * CACHE_VALID.
 */
package com.meituan.mars.android.libmain.defination;

public class Config {
    public static final long TIME_OUT = 15000;
    public static final long CACHE_VALID = 5000;

    private long timeOut;
    private long cacheValid;

    public Config(){
        timeOut = TIME_OUT;
        cacheValid = CACHE_VALID;
    }

    public Config(long timeOut, long cacheValid){
        this.timeOut = TIME_OUT;
        this.cacheValid = CACHE_VALID;
        // Zero or negative arguments keep the defaults, e.g. Config(0, 8000) gives timeOut 15000
        // and cacheValid 8000.
        this.timeOut = timeOut <=0 ? this.timeOut : timeOut;
        this.cacheValid =  cacheValid <=0 ? this.cacheValid : cacheValid;
    }


    /**
     * Unlike the two-argument constructor, the setters store zero or negative values unchanged.
     */
    public void setCacheValid(long cacheValid) {
        this.cacheValid = cacheValid;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getCacheValid(){
        return cacheValid;
    }

    public long getTimeOut(){
        return timeOut;
    }
}
