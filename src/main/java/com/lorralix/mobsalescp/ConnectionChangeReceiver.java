package com.lorralix.mobsalescp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public  class ConnectionChangeReceiver extends BroadcastReceiver {
	
	/**
	 * Both flags start true, so the first broadcast always shows a toast. After that a toast
	 * appears only when the state flips between online and offline.
	 */
	private static boolean onLineflag = true;
	private static boolean offLineflag = true;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		
		ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);		
	
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected() ;
		if(isConnected){
			
			if(onLineflag){
				// show toast message 
				Toast.makeText(context, "Online mode", Toast.LENGTH_SHORT).show();
				
				// check is there any orderBook records to sync; before the home screen exists its
				// start sends them
				int count = MasterActivity.getActivityInstance() == null ? 0 : MasterActivity.getActivityInstance().helper.getOrderBookDetCount() ;
				// sync to server, with the orders booked since the home screen was opened
				if(count > 0){
					MasterActivity.getActivityInstance().orderDataList = MasterActivity.getActivityInstance().helper.getOrderBookDet("");
					MasterActivity.getActivityInstance().orderNumbers = "";
					MasterActivity.getActivityInstance().orderDataSync(); //to sync order data online to server
				}else{
					System.out.println("orderDataSync count : "+count);
				}
				
				onLineflag=false;
				offLineflag=true;
			}
			
			System.out.println("\noffline trigger : offline flag -- "+offLineflag + " online flag -- "+onLineflag);
			
			
		}else{
			if (offLineflag) {
				// show toast message 
				Toast.makeText(context, "Offline mode", Toast.LENGTH_SHORT).show();
				
				
				offLineflag=false;
				onLineflag=true;
			}
			System.out.println("offline trigger : offline flag -- "+offLineflag + " online flag -- "+onLineflag);
		}

	}
}
