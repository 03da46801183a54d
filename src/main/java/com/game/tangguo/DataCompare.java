package com.game.tangguo;

import java.util.Comparator;

/**
 * Orders selected pieces by the order in which they were selected.
 */
public class DataCompare implements Comparator<Sprit> {
	@Override
	public int compare(Sprit a, Sprit b) {
		// Indexes are 0 or a positive selection count, so this difference cannot overflow.
		return a.getIndex() - b.getIndex();
	}
}
