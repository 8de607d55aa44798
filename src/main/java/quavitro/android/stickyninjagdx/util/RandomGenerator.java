package quavitro.android.stickyninjagdx.util;

import java.util.Random;

public class RandomGenerator {

	private static final Random random = new Random();

	/**
	 * From min up to, but not including, max.
	 */
	public static int nextInt(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static float nextFloat(float min, float max) {
		return min + random.nextFloat() * (max - min);
	}
}
