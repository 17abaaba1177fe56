/*
 * Chooses the random source by Android SDK level. ThreadLocalRandomImpl is used when SDK_INT is at
 * least 34 or cannot be read, and the base provider's choice is used otherwise. SDK_INT is read
 * through reflection, so the class has no compile-time dependency on android.os.Build.
 */
package compat;

import platform.BasePlatformProvider;
import random.base.RandomSource;
import random.threadlocal.ThreadLocalRandomImpl;

import java.lang.reflect.Field;

public class VersionedProvider extends BasePlatformProvider {
	@Override
	public RandomSource getRandom() {
		return isSdkAtLeast(34)
				? new ThreadLocalRandomImpl()
				: super.getRandom();
	}

	private boolean isSdkAtLeast(int sdkInt) {
		Integer current = SdkVersionHolder.sdkInt;
		return current == null || current >= sdkInt;
	}

	private static final class SdkVersionHolder {
		static final SdkVersionHolder instance = new SdkVersionHolder();
		/**
		 * Computed once, when the holder class first loads during the first isSdkAtLeast call. A
		 * non-positive or unreadable value becomes null, which isSdkAtLeast treats as new enough.
		 */
		static final Integer sdkInt = fetchSdkInt();

		private static Integer fetchSdkInt() {
			Integer sdk;
			try {
				Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
				Field field = buildVersion.getField("SDK_INT");
				Object value = field.get(null);
				sdk = value instanceof Integer ? (Integer) value : null;
			} catch (Throwable ignored) {
				sdk = null;
			}
			// Only a positive SDK level counts as known
			return sdk != null && sdk > 0 ? sdk : null;
		}
	}
}
