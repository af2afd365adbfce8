package com.obvilor.dreamgo.ui.base;

/**
 * Time spans in milliseconds.
 */
public class Constant {
    public static final long HOUR = 60 * 60 * 1000L;
    /**
     * 365 days with leap days ignored: 8760 × 3,600,000 = 31,536,000,000 ms.
     */
    public static final long YEAR = 365 * 24 * HOUR;
}
