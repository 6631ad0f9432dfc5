/*
 * Startup screen that opens the local database, checks whether this device is registered, and then
 * opens the login screen. With a network it runs SigningActivity, which posts the device id and
 * org id to the server. On any reply other than "n" it saves the login locally, starts a table
 * sync through territoryAging and opens LoginActivity. Without a network, checkDeviceLogin looks
 * up the last saved login for this device instead. The sync sends the requests of
 * RequestHelper.requestList one at a time, sharing requestCount, sRequestName and flag across
 * tasks, and each DataSyncActivity starts the next request only when it finishes.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorralix.mobsalescp.offline.AgingDbHandler;
import com.lorralix.mobsalescp.offline.DataBaseHelper;
import com.lorralix.mobsalescp.offline.RequestClass;
import com.lorralix.mobsalescp.offline.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	DataBaseHelper helper;
	/**
	 * Success of the last server call. Whichever task ran last writes it, and that task reads it
	 * in its onPostExecute.
	 */
	Boolean flag;
	AgingDbHandler db;
	RequestHelper requestHelper;
	/**
	 * Static, so the request list, the cursor requestCount and listSize live beyond this instance;
	 * onCreate resets them on each start.
	 */
	public static List<RequestClass> currrentRequest;
	public static int requestCount, listSize;
	/**
	 * Name of the request in flight. DataSyncActivity parses the reply under this name, so it must
	 * not change while that task runs.
	 */
	String sRequestName;
	
	ImageView atul;
	ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {						
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
				
		/*** Size adjustment ***/
		atul = (ImageView) findViewById(R.id.imageView1);
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		
		DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
	 	SizeConvertor.convertor(this.atul, displayMetrics);
	 	SizeConvertor.convertor(this.progressBar, displayMetrics);
	 	 		
		try
		{
				helper=new DataBaseHelper(MainActivity.this);
								
				db = new AgingDbHandler(MainActivity.this, helper);
				
				requestHelper = new RequestHelper(MainActivity.this, db);
				
				// Reset on every create so the sync starts again from the first request.
				currrentRequest = new ArrayList<RequestClass>();
				requestCount = 0;
				
				// Read once here; territoryAging and DataSyncActivity stop walking the list when
				// requestCount reaches this size.
				listSize = RequestHelper.requestList.size();
				
				db.createDbTables();//create tables
			
		}
		catch (SQLiteException s) {
			getExceptionMsg(s.getMessage());
		}
		catch(Exception e)
		{
			getExceptionMsg(e.getMessage());
		}
		
		TelephonyManager mngr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Kept statically; the online check and the offline lookup both use it as the device key.
        Salesperson.imei1=mngr.getDeviceId();
                
        if(ConnectionChecker.isNetworkAvailableMain(MainActivity.this))
        {
        	Log.w("isConnected ", "yes");
        	try
			{	            	
				// The server check runs in the background, and its result is handled in
				// SigningActivity.onPostExecute.
				new SigningActivity().execute();
        	}
			catch(Exception e)
        	{
		        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		            builder.setMessage(e.getMessage());
		            builder.setCancelable(true);
		            builder.setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                     dialog.cancel();                           
		                }
		            });
		            AlertDialog alert = builder.create();
		            alert.show();
        	 }
		}
		else
		{
			Log.w("isConnected ", "no");
			//get the name of the logged in user
			checkDeviceLogin(Salesperson.imei1, Salesperson.salesperson_orgid);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("in offline");
            builder.setCancelable(true);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                     dialog.cancel();                    
                }
            });
            AlertDialog alert = builder.create();					
            
		}
        			
	}
	
	/**
	 * The helper returns "N", matched in any case, when no login is stored for this device and
	 * org. Any other result is taken as the saved user name, which becomes the session name before
	 * LoginActivity opens.
	 */
	public void checkDeviceLogin(String imei , String orgId)
	{

		String sResult = helper.isAuthenticateDevice(imei, orgId);
		System.out.println("offline : user name : " + Salesperson.salesperson_name);
		if(sResult.equalsIgnoreCase("N"))
		{
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	         builder.setMessage("Last login detail not found.");
	         builder.setCancelable(true);
	         
	         
	         builder.setPositiveButton("OK",
	                 new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	                  dialog.cancel();	                                               
					 
	             }
	         });
	            AlertDialog alert = builder.create();
	            alert.show();
	
		}
		else
		{
			Salesperson.salesperson_name=sResult;
			
			Intent i= new Intent(MainActivity.this,LoginActivity.class);						    
		    startActivity(i);	
		}
	}
	
	
	/**
	 * Shows msg in a cancelable dialog with one OK button; used for database errors.
	 */
	public void getExceptionMsg(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                 dialog.cancel();                           
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Runs only with a network and expects requestList to hold at least one request. The loop runs
	 * over currrentRequest, which grows by one each time a request is skipped, while requestCount
	 * picks the request. Example with requests A, B, C: A's table needs nothing, so requestCount
	 * becomes 1 and B is appended. B needs sending, so a DataSyncActivity starts and the loop
	 * ends, and C is left to that task's onPostExecute.
	 */
	public void territoryAging()
	{
		if(ConnectionChecker.isNetworkAvailable(this))
		{
		
		currrentRequest.add(RequestHelper.requestList.get(0));
		 for(int i=0;i<currrentRequest.size();i++)
		 {
			RequestClass r = RequestHelper.requestList.get(requestCount);
			sRequestName = r.getRequestName();		
			System.out.println("r name : " + sRequestName + "---"+ currrentRequest.size());
			// getTableLogDateFlag decides per table whether its request must be sent; true means
			// send.
			DataBaseHelper dbHelper = new DataBaseHelper(MainActivity.this);
	//--check whether the request need to be send 
			if(dbHelper.getTableLogDateFlag(r.getTableName())){
				// Only one task starts per call, and the chain goes on from that task's
				// onPostExecute.
				new DataSyncActivity().execute(sRequestName);					
			}
			else
			{
				System.out.println(sRequestName + " request not send");
					requestCount++;
					if(requestCount<listSize)
					{
						currrentRequest.add(RequestHelper.requestList.get(requestCount));
					}
			}
		 }
		}
	}
	
	/**
	 * Sends one named request in the background. When it completes, it parses the reply if the
	 * send succeeded and starts the next request that needs sending, so requests run strictly one
	 * after another.
	 */
	public class DataSyncActivity extends AsyncTask<String, Void, String> {

		
		@Override
		protected void onPreExecute(){}

		@Override
		protected String doInBackground(String... parmas) {
			String requestName = parmas[0];
			// Writes the shared flag field, which SigningActivity also sets.
			flag  = requestHelper.sendRequest(requestName);				
			// The helper's own reply, which no other task (such as the login) can replace.
			return requestHelper.reply;
		}

		@Override
		protected void onPostExecute(String result) {
			if(flag)
			{	
					// sRequestName still names this task's request here, because it is changed
					// only below, after parsing.
					requestHelper.ParseResponse(sRequestName, result);
					requestCount++;
					if(requestCount<listSize)
					{
						// Walks past the requests whose tables are fresh up to the next one to send.
						while(requestCount<listSize)
						{
								RequestClass r = RequestHelper.requestList.get(requestCount);
						
								sRequestName = r.getRequestName();	
						
								System.out.println("r name : " + sRequestName);
								DataBaseHelper dbHelper = new DataBaseHelper(MainActivity.this);
						//--check whether the request need to be send 
							if(dbHelper.getTableLogDateFlag(r.getTableName())){
								new DataSyncActivity().execute(sRequestName);					
								// The new task carries on the walk, so this one stops here.
								break;
							}
							else
							{
								System.out.println(sRequestName + " request not send");
									requestCount++;
									if(requestCount<listSize)
									{
										currrentRequest.add(RequestHelper.requestList.get(requestCount));
									}
							}
						}
					}
					
			}
			else
			{
				// On failure nothing is parsed and the walk moves on to the next request. Requests
				// skipped in this branch are not added to currrentRequest.
				requestCount++;
				System.out.println("request count for next req. " + requestCount);
				if(requestCount<listSize)
				{					
					while(requestCount<listSize)
					{
								RequestClass r = RequestHelper.requestList.get(requestCount);						
								sRequestName = r.getRequestName();	
								System.out.println("r name : " + sRequestName);
								DataBaseHelper dbHelper = new DataBaseHelper(MainActivity.this);
						//--check whether the request need to be send 
								if(dbHelper.getTableLogDateFlag(r.getTableName())){
									new DataSyncActivity().execute(sRequestName);					
									break;
								}
								else
								{
									System.out.println(sRequestName + " request not send");
									requestCount++;
								}
					}
				}
			}

		}
	}
		
	
	/**
	 * Asks the server whether this device is registered, after a short progress animation.
	 */
	public class SigningActivity extends AsyncTask<String, Void, String> {

		
		
		@Override
		protected void onPreExecute(){
			// The ProgressBar is set up here on the UI thread; the background only sets its
			// progress.
			Drawable draw = getResources().getDrawable(R.layout.progressbar);
			progressBar.setProgressDrawable(draw);
			 progressBar.setVisibility(View.VISIBLE);
			 
		        progressBar.setMax(500);
		}
		
		
		@Override
		protected String doInBackground(String... params) {
			
		        // i rises by two each pass, once in the loop header and once in setProgress. That
		        // gives 250 passes of 10 ms each, about 2.5 s, with progress 0, 2, ... 498.
		        for(int i =0;i<progressBar.getMax();i++){
			        progressBar.setProgress(i++);				
				try 
				{
					Thread.sleep(10);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
		        }
		        
			CommunicatorClass.request="IMEI";
			CommunicatorClass.recieve="";
			try

			{
						
				// Builds the form body req=IMEI, then imei1 and orgid, with each key and value
				// URL-encoded as UTF-8.
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")+"="+URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("imei1", "UTF-8")+"="+URLEncoder.encode(Salesperson.imei1, "UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("orgid", "UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_orgid, "UTF-8");
				
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// The task returns null; onPostExecute reads the reply from CommunicatorClass.recieve.
			flag=CommunicatorClass.send();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("imei response : "+ CommunicatorClass.recieve);
			if(flag)
			{
				DomParser.imeiParsing(CommunicatorClass.recieve);
								
				// A reply of "n", in any case, means the device is not registered, so neither the
				// sync nor the login starts.
				if(CommunicatorClass.recieve.equalsIgnoreCase("n"))
				{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		            builder.setMessage("It seems like you are using an Unauthorized Device.");
		            builder.setCancelable(true);
		            builder.setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                     dialog.cancel();                           
		                }
		            });
		            AlertDialog alert = builder.create();
		            alert.show();
				}
				else
				{
					
					try
					{
						// The login is saved so a later offline start can find it with
						// checkDeviceLogin; the imei is passed for two arguments. No password is
						// known here, so a new login is saved without one and opens offline only
						// after the user's online login stores theirs; this user's saved login keeps
						// it. The salesperson number is kept for the offline session.
						if(!helper.isAuthenticateDevice(Salesperson.imei1, Salesperson.salesperson_orgid).equals(Salesperson.salesperson_name))
							db.addUserLoginDet(Salesperson.salesperson_name, null, Salesperson.imei1, Salesperson.imei1, Salesperson.salesperson_orgid);	
						getSharedPreferences("login", MODE_PRIVATE).edit().putString("salesperson_num", Salesperson.salesperson_num).commit();
					}catch (SQLiteException s) {
						getExceptionMsg(s.getMessage());
					}catch(Exception e)
					{
						getExceptionMsg(e.getMessage());
					}
					// The sync starts before LoginActivity opens and keeps going as chained tasks.
					territoryAging();		
					Intent i= new Intent(MainActivity.this,LoginActivity.class);						    
					startActivity(i);																		
				}
				  			
			}
			else
			{
				// A failed send only reports an error; neither the sync nor the login starts.
				Log.w("flag : ","false");
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
					        new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					         dialog.cancel();                           
					    }
				});
				AlertDialog alert = builder.create();
				alert.show();
							
			}
			}
				
	}

}
