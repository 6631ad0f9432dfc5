/*
 * Orders CustomerOverDue entries numerically, converting each amount to double before
 * Double.compare.
 */
package com.lorralix.mobsalescp;

import java.util.Comparator;

public class OverdueComparator implements Comparator<CustomerOverDue> {

	// order by amount ascending

	@Override
	public int compare(CustomerOverDue c1, CustomerOverDue c2) {

		return Double.compare(Double.valueOf(c1.getAmount()),
				Double.valueOf(c2.getAmount()));
	}

}
