/*
 * Stands in for the desugar tool's runtime ThrowableExtension, which is no published artifact:
 * prints a throwable's stack trace to standard error.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
