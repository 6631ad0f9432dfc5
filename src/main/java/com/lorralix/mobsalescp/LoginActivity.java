/*
 * Signs a salesperson in, against the server when a network is available or against credentials
 * stored on the device when it is not. The online path runs SigningActivity off the main thread:
 * it sends LOGIN, then ITEM_MASTER and MY_BUDGET, each through the static request, data and
 * recieve fields of CommunicatorClass, so each request fills data before send and its reply is
 * read before the next request overwrites recieve. The flag field carries the last send result
 * from doInBackground to onPostExecute, which picks a dialog or opens MasterActivity.
 * checkuserLogin is the offline path and consults DataBaseHelper instead.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorralix.mobsalescp.offline.AgingDbHandler;
import com.lorralix.mobsalescp.offline.DataBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

	EditText ui;
	EditText pass;
	Button login;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible on the main thread.
	 */
	Boolean flag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
	
		ui = (EditText) findViewById(R.id.logintext);
		// The user id is prefilled with the name currently held in Salesperson.
		ui.setText(Salesperson.salesperson_name);
		pass = (EditText) findViewById(R.id.passtext);
		// The password field starts empty.
		pass.setText("");
		
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				if(ConnectionChecker.isNetworkAvailable(LoginActivity.this)){
					
					// The progress shown here is dismissed in onPostExecute, whatever the outcome.
					Progress.doprogress(LoginActivity.this);
					new SigningActivity().execute();
					
				}else{
					
					System.out.println("offline mode login : ");
					
					// no network: check the credentials against the local database
					checkuserLogin();
					
				}
				
			}
		});
		
	}
	
	/**
	 * Back sends the user to the home screen in a new task instead of to the previous screen; this
	 * activity is not finished.
	 */
	@Override
	public void onBackPressed() {
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
    
	/**
	 * Runs the online login and the two follow-up downloads in one background pass; its parameters
	 * are unused and all input comes from the fields and static state.
	 */
	public class SigningActivity extends AsyncTask<String, Void, String>{
		
		@Override
		protected void onPreExecute(){
			
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			CommunicatorClass.request = "LOGIN";
			// recieve is cleared so nothing from an earlier request remains in it when this
			// request starts.
			CommunicatorClass.recieve = "";
			
			try {
				// Builds a form body such as req=LOGIN&uid=...&pass=...&orgid=...&imei=...; each
				// key and value is URL-encoded, so a uid of "a b&c" is sent as "a+b%26c".
				CommunicatorClass.data = URLEncoder.encode("req","UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				CommunicatorClass.data += "&"+ URLEncoder.encode("uid","UTF-8")+"="+URLEncoder.encode(ui.getText().toString(),"UTF-8");
				CommunicatorClass.data += "&"+ URLEncoder.encode("pass","UTF-8")+"="+URLEncoder.encode(pass.getText().toString(),"UTF-8");
				CommunicatorClass.data += "&"+ URLEncoder.encode("orgid","UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_orgid,"UTF-8");
				CommunicatorClass.data += "&"+ URLEncoder.encode("imei","UTF-8")+"="+URLEncoder.encode(Salesperson.imei1,"UTF-8");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			flag = CommunicatorClass.send();
			
			// Runs only when send reported success; the three init calls are made before
			// loginParsing handles the reply.
			if(flag){
				
				Salesperson.login();
				CustomersData.init();
				CompetitorMaster.init();
				DomParser.loginParsing(CommunicatorClass.recieve);
								
			}
			
			// A follow-up request runs only if the previous send succeeded, the reply is not "n"
			// and a salesperson name was parsed; for example a LOGIN reply of "n" skips both later
			// requests and leaves "n" as the result.
			if(flag == true && !CommunicatorClass.recieve.equalsIgnoreCase("n") && !Salesperson.salesperson_name.equalsIgnoreCase("")){
				
				CommunicatorClass.request = "ITEM_MASTER";
				CommunicatorClass.recieve = "";
				
				try {
					CommunicatorClass.data = URLEncoder.encode("req","UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&"+ URLEncoder.encode("salesper_number","UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_num,"UTF-8");
					// ITEM_MASTER sends the salesperson number and org id, while MY_BUDGET below
					// sends only the number.
					CommunicatorClass.data += "&"+ URLEncoder.encode("orgid","UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_orgid,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// flag is overwritten here, so a failed ITEM_MASTER send skips MY_BUDGET and makes
				// onPostExecute show the connection error even though LOGIN succeeded.
				flag = CommunicatorClass.send();

				  if(flag == true){
					
					DomParser.item_master_parsing(CommunicatorClass.recieve);
				 
				  }
				
			}
			
			// This check now reads the ITEM_MASTER reply, not the LOGIN one.
			if(flag == true && !CommunicatorClass.recieve.equalsIgnoreCase("n") && !Salesperson.salesperson_name.equalsIgnoreCase("")){
				
				CommunicatorClass.request = "MY_BUDGET";
				CommunicatorClass.recieve = "";
				
				try {
					CommunicatorClass.data = URLEncoder.encode("req","UTF-8") + "=" + URLEncoder.encode(CommunicatorClass.request, "UTF-8");
					CommunicatorClass.data += "&"+ URLEncoder.encode("salesper_number","UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_num,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				flag = CommunicatorClass.send();

				  if(flag == true){
					
					DomParser.my_budget_parsing(CommunicatorClass.recieve);
				 
				  }
				
			}
			
			// The last reply is taken here, before a later task replaces recieve.
			return CommunicatorClass.recieve;
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// flag false or an empty name shows a connection error, and a reply of "n" shows
			// invalid credentials. result is the last reply received, not necessarily the login
			// one.
			Progress.dismissProgress();
			if(flag){
				
			if(result.equalsIgnoreCase("n")){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		        builder.setMessage("Please enter valid Credentials.");
		        builder.setCancelable(true);
		        builder.setPositiveButton(
		                "OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                       
		                    	dialog.cancel();
		                    	// Clearing the password makes the user type it again before
		                    	// retrying.
		                    	pass.setText("");
		                    }
		                });

		        AlertDialog alert = builder.create();
		        alert.show();
				
			}
			
			else if(Salesperson.salesperson_name.equalsIgnoreCase("")){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
			    builder.setCancelable(true);
			    builder.setPositiveButton(
			                "OK",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                        dialog.cancel();
			                    }
			                });

			        AlertDialog alert = builder.create();
			        alert.show();      	
				
			}
			
			else{
				
			// the password the server accepted is stored, hashed, for a later offline login
			new AgingDbHandler(LoginActivity.this, new DataBaseHelper(LoginActivity.this)).addUserLoginDet(ui.getText().toString(), pass.getText().toString(), Salesperson.imei1, Salesperson.imei1, Salesperson.salesperson_orgid);
			// Starts MasterActivity only after the login details have been stored.
			Intent i = new Intent(LoginActivity.this, MasterActivity.class);
			startActivity(i);
			
			}
			
			}else{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
				builder.setMessage("Server connection error. Check connection and try again.");
			    builder.setCancelable(true);
			    builder.setPositiveButton(
			                "OK",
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
	
    /**
     * The offline path: no request is sent, and the entered user and password are checked with the
     * device IMEI and org id against DataBaseHelper.
     */
    public void checkuserLogin(){
		
		 DataBaseHelper d = new DataBaseHelper(this);

		 boolean loginFlag = d.isAuthenticateUser(Salesperson.imei1,Salesperson.salesperson_orgid,ui.getText().toString(),pass.getText().toString());
		  
		 if(loginFlag == true){

			    // the offline session works under the salesperson number of the stored login
			    Salesperson.salesperson_num = getSharedPreferences("login", MODE_PRIVATE).getString("salesperson_num", "");
			    // The same three setup calls as the online path, but no reply is parsed, so
			    // nothing from DomParser is loaded here.
			    Salesperson.login();
				CustomersData.init();
				CompetitorMaster.init();
				 
				Intent i = new Intent(LoginActivity.this, MasterActivity.class);
				startActivity(i);
			    
		 }else{
			 
			 // The failure dialog matches the online one for a reply of "n", including clearing
			 // the password on OK.
			 AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		        builder.setMessage("Please enter valid Credentials.");
		        builder.setCancelable(true);
		        builder.setPositiveButton(
		                "OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                       
		                    	dialog.cancel();
		                    	pass.setText("");
		                    }
		                });

		        AlertDialog alert = builder.create();
		        alert.show();
			 
		 }
			  
		
		
	}
	
}
