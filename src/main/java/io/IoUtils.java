/*
 * Closes a resource without letting a close failure hide an earlier exception. When one is passed,
 * close errors become its suppressed exceptions, and otherwise they propagate.
 */
package io;

import java.io.Closeable;
import java.io.IOException;

public abstract class IoUtils {
	public static final void closeWithSuppressed(Closeable closeable, Throwable suppressed)
			throws IOException {
		if (closeable == null) {
			return;
		}

		if (suppressed == null) {
			closeable.close();
			return;
		}

		try {
			closeable.close();
		} catch (Throwable throwable) {
			suppressed.addSuppressed(throwable);
		}
	}

}
