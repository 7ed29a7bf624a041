package com.dianping.codelog.Utils;

/**
 * Share of code logs kept, in percent, for the normal and the error level: all of them.
 */
class SampleRates {
    static final int[] rates = {100, 100};
}
