package com.lorralix.mobsalescp;

/**
 * One attendance or visit log line: the day, the in time and the out time, as sent by the server.
 */
public class TKLOGS {
	public String day;
	public String in_time;
	public String out_time;
	/**
	 * The arguments are in the order day, in time, out time. Swapping two of them puts a time
	 * under the wrong column.
	 */
	public TKLOGS(String day,String in_time,String out_time)
	{
		this.day=day;
		this.in_time=in_time;
		this.out_time=out_time;
	}
}
