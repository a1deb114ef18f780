/*
 * Checks two primitive arrays of one element type for equality, with one static method each for
 * short, int, byte and long arrays, all handing the pair to java.util.Arrays.equals.
 */
package app.arrays;

import java.util.Arrays;

class ArrayComparator extends ArrayUtilsBase {
	public static boolean equalsShorts(short[] first, short[] second) {
		first = (first == null) ? null : first;
		second = (second == null) ? null : second;
		// Two nulls count as equal and a single null as unequal; otherwise the lengths and then
		// the elements are compared index by index.
		return Arrays.equals(first, second);
	}

	public static boolean equalsInts(int[] first, int[] second) {
		first = (first == null) ? null : first;
		second = (second == null) ? null : second;
		return Arrays.equals(first, second);
	}

	public static boolean equalsBytes(byte[] first, byte[] second) {
		first = (first == null) ? null : first;
		second = (second == null) ? null : second;
		return Arrays.equals(first, second);
	}

	public static boolean equalsLongs(long[] first, long[] second) {
		first = (first == null) ? null : first;
		second = (second == null) ? null : second;
		return Arrays.equals(first, second);
	}
}
