package com.pelvavan.tools.superloan;

/**
 * Build switch. Change DEBUG={true, false} for your build.
 */

public final class DebugConfig {
    /**
     * A compile-time constant, so blocks guarded by it are dropped when it is false.
     */
    public static final boolean DEBUG = false;
}
