package com.melberen.dp.comparators;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Equal references compare as 0; otherwise each value gets a random key the first time it is
 * compared, and values compare by their keys, so one comparator always gives the same order.
 */
public class RandomComparator implements Comparator<Integer>{

	private Map<Integer, Double> keys = new HashMap<Integer, Double>();

	public RandomComparator(){
	}
	
	@Override
	public int compare(Integer o1, Integer o2) {
		if (o1 == o2) return 0;
		if (!keys.containsKey(o1)) keys.put(o1, Math.random());
		if (!keys.containsKey(o2)) keys.put(o2, Math.random());
		return Double.compare(keys.get(o1), keys.get(o2));
	}

}
