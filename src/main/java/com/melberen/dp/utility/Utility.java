/*
 * Turns a box index and a level within that box into a one-based overall level number.
 */
package com.melberen.dp.utility;

import com.melberen.dp.managers.DataManager;

public class Utility {
	public static int globalLevel(int nBox, int nLevel)
	{
		int ret = nLevel;
		for (int i = 0; i < nBox; i++)
			ret += DataManager.getInstance().getBoxMaxLevels();
		// Example: box 2, level 3, with 10 levels per box gives 3 + 10 + 10 + 1 = 24.
		return ret + 1;
	}
	
}
