/*
 * Checks that RandomComparator orders each pair the same way on every call: a swapped pair gives
 * exactly the negated result and equal values give 0.
 */
package com.melberen.dp.comparators;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RandomComparatorTest {

	@Test
	public void comparesEachPairTheSameWayEveryTime() {
		RandomComparator comparator = new RandomComparator();
		for (int i = 0; i < 20; i++) {
			int order = comparator.compare(1000 + i, 2000 + i);
			assertEquals(order, comparator.compare(1000 + i, 2000 + i));
			assertEquals(-order, comparator.compare(2000 + i, 1000 + i));
			assertEquals(0, comparator.compare(3000 + i, 3000 + i));
		}
	}
}
