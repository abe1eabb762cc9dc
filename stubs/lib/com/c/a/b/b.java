/*
 * Stand-in for the cache modes of the SDK's renamed HTTP library copy (see com.c.a.b_2).
 */
package com.c.a.b;

public enum b {
    NO_CACHE
}
