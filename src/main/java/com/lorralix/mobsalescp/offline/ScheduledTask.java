/*
 * Holds two independent routines. One is a TimerTask that prints a counter, which starts at 1 and
 * rises on each run. The other is a static mathTask that simulates 100 seated people, where each
 * survivor removes the next in line. It prints each round until at most two remain, then prints
 * the first of them.
 */
package com.lorralix.mobsalescp.offline;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ScheduledTask extends TimerTask{
	
	int count =1;
	
	@Override
	public void run() {
		
		System.out.println("O/p - " + count);
		count++;
		
		
	}
	
	
	
	public static void mathTask()
	{
		int n  = 100; //number of persone to sit
		
		List<Integer> manList = new ArrayList<Integer>();
		List<Integer> tempList = new ArrayList<Integer>();
		
		
		for (int i = 1; i <= n; i++) {
			
			manList.add(i);
			
		}
		
		
		do
		{
			
			for (int i = 0; i < manList.size(); i++) {
				
				// An even index survives, and the odd index after it is the person it removes.
				if(i%2==0)
				{
					tempList.add(manList.get(i));
					
					System.out.println("Remaining Person : " + manList.get(i));				
					
				}
				
				if (i== manList.size()-1 && manList.size()>2) {
					System.out.println("60 -- i index " + i + " -- tempList size : " + tempList.size());
					// The rebuilt list is never longer than the old index plus one, so i++ ends
					// this for loop and the do-while then tests the new size.
					manList.clear();
					
					// Only a round of odd size ends on a survivor, who strikes first in the next round.
					if (i%2==0)
						manList.add(tempList.get(tempList.size()-1));
					
					// Example: a round with 25 people keeps 1, 9, …, 97 (13 people). The next
					// round then starts as 97, 1, 9, …, 89.
					for (int j = 0; j < tempList.size()-(i%2==0 ? 1 : 0); j++) {						
						manList.add(tempList.get(j));						
					}
					
					tempList.clear();
					
					System.out.println("72 -- manList size " + manList.size() + " -- tempList : " + tempList.size());
					
					for (int j = 0; j < manList.size(); j++) {
						System.out.println("new index : " + j + " -- " + manList.get(j));
					}
					
					
				}
				
			}		
			
			
		} while (manList.size()>2);
		
		
		System.out.println("Final remaining person :  " + manList.get(0));

	}

}
