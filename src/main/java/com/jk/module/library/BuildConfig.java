package com.jk.module.library;

/**
 * Build switches of the library module.
 */
public final class BuildConfig {
    public static final boolean Dev = false;
}
