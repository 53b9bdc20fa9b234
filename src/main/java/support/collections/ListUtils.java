/*
 * Returns a fixed-size List backed by the given array, so set calls write through to it.
 */
package support.collections;

import java.util.Arrays;
import java.util.List;

public class ListUtils {

	public static <T> List<T> toList(T[] array) {
		return Arrays.asList(array);
	}
}
