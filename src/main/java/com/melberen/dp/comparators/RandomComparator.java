package com.melberen.dp.comparators;

import java.util.Comparator;

/**
 * Equal references compare as 0; otherwise 1 with chance 0.45, else -1.
 */
public class RandomComparator implements Comparator<Integer>{

	public RandomComparator(){
	}
	
	@Override
	public int compare(Integer o1, Integer o2) {
		if (o1 == o2) return 0;
		return Math.random()>=0.55 ? 1 : -1;
	}

}
