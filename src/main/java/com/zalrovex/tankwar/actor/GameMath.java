/*
 * Static helpers for a tank game: random draws, big-endian integer decoding, PNG loading, screen
 * clearing, one scrolling text line, point and box tests, and integer trigonometry on a circle of
 * 256 steps. angleOf turns a vector into such an angle, and isInSector builds on it with sqrt.
 * scaledSin and scaledCos go the other way, turning an angle and a length into components through
 * lookup tables. The shared mutable state is random, which nextRandom and chance both draw from,
 * and the scroll position that drawScrollText keeps between calls.
 */
package com.zalrovex.tankwar.actor;

import com.zalrovex.tankwar.render.Painter;
import com.zalrovex.tankwar.render.SpriteFrame;
import java.util.Random;

public final class GameMath {
	/**
	 * Both nextRandom and chance draw from this one instance, so reseeding or replacing it changes
	 * both.
	 */
	public static final Random random = new Random();
	/**
	 * textOffset and lastText keep drawScrollText's position between calls, so only one scrolling
	 * line can animate at a time.
	 */
	private static int textOffset = 0;
	private static String lastText = "";
	private static final short[] asinTable = new short[]{
		0, 100, 201, 302, 403, 505, 607, 710, 814, 919, 1025,
		1133, 1242, 1353, 1465, 1580, 1696, 1815, 1937, 2061, 2189,
		2320, 2455, 2593, 2736, 2884, 3037, 3196, 3361, 3533, 3712,
		3899, 4095
	};
	/**
	 * scaledSin and scaledCos fold the angle to an index in 0..64, multiply by the entry and shift
	 * right 12, so an entry of 4096 returns the scale unchanged.
	 */
	private static final short[] sinTable = new short[]{
		0, 100, 200, 301, 401, 501, 601, 700, 799, 897, 995,
		1092, 1189, 1284, 1379, 1474, 1567, 1659, 1751, 1841, 1930,
		2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598, 2675, 2750,
		2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289, 3348, 3405,
		3460, 3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821, 3856,
		3889, 3919, 3947, 3973, 3996, 4017, 4035, 4051, 4065, 4076,
		4084, 4091, 4094, 4096
	};
	private static final short[] cosTable = new short[]{
		4096, 4094, 4091, 4084, 4076, 4065, 4051, 4035, 4017, 3996,
		3973, 3947, 3919, 3889, 3856, 3821, 3784, 3744, 3702, 3658,
		3612, 3563, 3513, 3460, 3405, 3348, 3289, 3229, 3166, 3101,
		3034, 2966, 2896, 2824, 2750, 2675, 2598, 2519, 2439, 2358,
		2275, 2191, 2105, 2018, 1930, 1841, 1751, 1659, 1567, 1474,
		1379, 1284, 1189, 1092, 995, 897, 799, 700, 601, 501, 401,
		301, 200, 100, 0
	};
	public static final int[] palette = new int[]{0, 16777215, 16711680, 4863, 44799, 65472, 65310, 9437439, 14745702, 16770048, 14368768, 8947848};

	/**
	 * For a positive limit the result lies in 0..limit-1, and a limit of 0 returns 0 instead of
	 * dividing by zero.
	 */
	public static final int nextRandom(int limit) {
		return limit == 0 ? 0 : Math.abs(random.nextInt()) % limit;
	}

	// Reads a big-endian value of the given length, sign-extended for 1 and 2 bytes
	public static final int bytesToInt(byte[] bytes, int offset, int length) {
		int value = 0;

		int i;
		for (i = length - 1; i >= 0; --i) {
			int shift = length - i - 1 << 3;
			// The 255 << shift mask keeps only the byte's own bits once it has been sign-extended
			// to int; for example {0xFF, 0xFE} with length 2 builds 0xFFFE, which the short cast
			// turns into -2.
			value |= 255 << shift & bytes[offset + i] << shift;
		}

		switch (length) {
			case 1:
				i = (byte) value;
				break;
			case 2:
				i = (short) value;
				break;
			default:
				i = value;
		}

		return i;
	}

	public static final SpriteFrame loadBinImage(String name) {
		SpriteFrame sprite = null;

		try {
			// On any failure the stack trace is printed and null is returned, so callers must
			// check the result.
			sprite = new SpriteFrame("bin/" + name + ".png");
		} catch (Exception error) {
			error.printStackTrace();
		}

		return sprite;
	}

	public static final void clearScreen(Painter painter, int width, int height, int color) {
		// The painter's current color is put back afterwards, so callers keep their own color.
		int saveColor = painter.getColor();
		painter.setColor(color);
		painter.fillRect(0, 0, width, height);
		painter.setColor(saveColor);
	}

	public static final void drawScrollText(Painter painter, String text, int x, int y, int scrollWidth) {
		if (text != null && text != "") {
			if (!lastText.equals(text)) {
				textOffset = 0;
				lastText = text;
			}

			painter.drawText(text, x - textOffset, y);
			// With scrollWidth 100, successive calls draw at x, x-6, x-12 and x-18, after which
			// the offset becomes 24 and jumps to -100, so the next call draws at x+100.
			textOffset += 6;
			if (textOffset > 20) {
				textOffset = -scrollWidth;
			}
		}

	}

	/**
	 * The box is {x1, y1, x2, y2}, and both corners move by the same offset; a null array is
	 * ignored.
	 */
	public static void shiftBox(short[] sa, int x, int y) {
		if (sa != null) {
			sa[0] += x;
			sa[1] += y;
			sa[2] += x;
			sa[3] += y;
		}

	}

	/**
	 * A numerator of 0 or less always fails, and one at or above denominator always succeeds.
	 * Otherwise numerator of denominator remainders pass, so 1 in 4 passes 1 of 4.
	 */
	public static final boolean chance(int numerator, int denominator) {
		boolean success = false;
		if (numerator > 0) {
			if (numerator >= denominator) {
				success = true;
			} else if (Math.abs(random.nextInt()) % denominator < numerator) {
				success = true;
			}
		}

		return success;
	}

	public static final boolean isNear(int i, int j, int x, int y) {
		// The test is strict, so (0,0) against (6,8) sums to exactly 100 and reports false.
		return (i - x) * (i - x) + (j - y) * (j - y) < 100;
	}

	public static final boolean isInRect(int x, int y, int rx, int ry, int rw, int rh) {
		// rw and rh are the opposite corner's coordinates rather than a size, in either order, and
		// edges are inclusive, so isInRect(5,5,10,10,0,0) is true.
		boolean inside = rx > rw ? x <= rx && x >= rw : x >= rx && x <= rw;
		return inside && (ry > rh ? y <= ry && y >= rh : y >= ry && y <= rh);
	}

	/**
	 * angle is the facing angle. The angle difference folds into 0..128 and must be within half
	 * of arcLen, so an arcLen of 64 allows 32 either side.
	 */
	public static final boolean isInSector(int angle, int centerX, int centerY, int arcLen, int radius, int x, int y) {
		boolean inSector = false;
		int dx = x - centerX;
		int dy = y - centerY;
		// Because the root is floored, a true distance of 10.9 counts as 10 against radius.
		int dist = sqrt(Math.abs(dx * dx) + Math.abs(dy * dy));
		if (dist <= radius) {
			dist = angle - angleOf(dx, dy);
			if (dist < 0) {
				dist = -dist;
			}

			// The difference folds to the shorter way round; for example, facing 250 with the
			// target at 10 gives 240, which becomes 16 and fits an arcLen of 32.
			if (dist > 128) {
				dist = 256 - dist;
			}

			if (dist <= arcLen >> 1) {
				inSector = true;
			}
		}

		return inSector;
	}

	/**
	 * Boxes are {left, top, right, bottom}; boxes whose edges only touch still overlap, and a null
	 * box never overlaps.
	 */
	public static final boolean boxesOverlap(short[] a, short[] b) {
		boolean overlaps = true;
		if (a != null && b != null) {
			if (a[0] > b[2] || b[0] > a[2] || a[1] > b[3] || b[1] > a[3]) {
				overlaps = false;
			}
		} else {
			overlaps = false;
		}

		return overlaps;
	}

	public static final int sqrt(int i) {
		int result = 0;
		if (i > 0) {
			int guess = i;

			while (true) {
				// Newton iteration from guess i, stopping once the estimate stops shrinking;
				// sqrt(10) goes 10, 5, 3, 3 and returns 3, the floored root. Inputs of 0 or less
				// return 0.
				result = guess + i / guess >> 1;
				if (!(result < guess) || result <= 0) {
					break;
				}

				guess = result;
			}
		}

		return result;
	}

	// Angle in 256 steps per full turn
	public static final int angleOf(int x, int y) {
		int angle = 0;
		if (x == 0 && y == 0) {
			angle = 0;
		} else {
			int absX = x >= 0 ? x : -x;
			int absY = y >= 0 ? y : -y;
			if (absX >= absY) {
				// The smaller component over the larger, scaled by 4096, is matched to a table
				// index in 0..32. The swapped branch mirrors this as 64 minus the index, so the
				// first quadrant spans 0..64.
				angle = findAsinIndex((absY << 12) / absX);
			} else {
				angle = 64 - findAsinIndex((absX << 12) / absY);
			}

			// This maps the quadrant: (10,10) gives 32, (0,5) gives 64, (-5,0) gives 128, and
			// (3,-3) gives 256 - 32 = 224.
			if (x >= 0) {
				if (y < 0) {
					angle = 256 - angle;
				}
			} else if (y >= 0) {
				angle = 128 - angle;
			} else {
				angle = 128 + angle;
			}
		}

		return angle;
	}

	public static final void swapShorts(short[] shortArray, int i, int j) {
		short tmp = shortArray[i];
		shortArray[i] = shortArray[j];
		shortArray[j] = tmp;
	}

	// Binary search for the nearest table entry
	private static final int findAsinIndex(int value) {
		int low = 0;
		int step = 16;
		int high = 32;
		int mid = 16;

		// Five halvings narrow low and high to neighbours; for value 1000 this ends with low 9
		// (919) and high 10 (1025).
		while (step > 0) {
			step >>= 1;
			if (asinTable[mid] > value) {
				high = mid;
				mid -= step;
			} else {
				low = mid;
				mid += step;
			}
		}

		// The nearer bound wins, and a tie goes to low; in the example 25 < 81 picks 10.
		return asinTable[high] - value >= value - asinTable[low] ? low : high;
	}

	public static final int scaledCos(int scale, int angle) {
		// angle must lie in 0..256 for the folded index to stay inside the table; scaledCos(100,
		// 96) folds to 32, gives 100*2896>>12 = 70, and returns -70.
		int idx = angle >= 128 ? 256 - angle : angle;
		idx = idx > 64 ? 128 - idx : idx;
		int value = scale * cosTable[idx] >> 12;
		if (angle > 64 && angle < 192) {
			value = -value;
		}

		return value;
	}

	public static final int scaledSin(int scale, int angle) {
		int tmp = angle >= 128 ? 256 - angle : angle;
		tmp = tmp > 64 ? 128 - tmp : tmp;
		tmp = scale * sinTable[tmp] >> 12;
		// scaledSin(100, 192) folds to 64, gives 100, and negates it to -100.
		if (angle > 128) {
			tmp = -tmp;
		}

		return tmp;
	}
}
