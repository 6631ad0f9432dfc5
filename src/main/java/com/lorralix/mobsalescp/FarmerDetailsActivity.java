/*
 * Collects a farmer's name, contact, address, land holding, crops and product choice on a form. It
 * checks the required fields, asks for confirmation, and then posts the data on a background
 * thread through the static fields of CommunicatorClass before showing the outcome in a dialog. A
 * date picker fills the birth-date field, and reset empties the text fields. The form views are
 * bound once in onCreate and read again later by farmersubmit, which depends on them still being
 * attached.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class FarmerDetailsActivity extends Activity {
	/**
	 * Bound in onCreate and read by the submit validation, by reset and by farmersubmit when it
	 * builds the request.
	 */
	EditText fn,ln,mn,mno,bdate,email,adl,vc,ta,dist,state,country,lh,crop1,crop2,crop3;
	RadioGroup rg;
	Button submit,reset;
	/**
	 * Set in doInBackground from the send result and read in onPostExecute. AsyncTask always runs
	 * those two methods in that order.
	 */
	Boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws. The icon
		// drawable can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_farmer_details);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.farmer_icon);
		
		fn=(EditText)findViewById(R.id.fname);
		ln=(EditText)findViewById(R.id.lname);
		mn=(EditText)findViewById(R.id.mname);
		mno=(EditText)findViewById(R.id.mno);
		bdate=(EditText)findViewById(R.id.bdate);
		email=(EditText)findViewById(R.id.email);
		adl=(EditText)findViewById(R.id.addressline);
		vc=(EditText)findViewById(R.id.vc);
		ta=(EditText)findViewById(R.id.ta);
		dist=(EditText)findViewById(R.id.dist);
		lh=(EditText)findViewById(R.id.lhold);
		crop1=(EditText)findViewById(R.id.corp1);
		crop2=(EditText)findViewById(R.id.corp2);
		crop3=(EditText)findViewById(R.id.corp3);
		rg=(RadioGroup)findViewById(R.id.radiogroup);
		state=(EditText)findViewById(R.id.state);
		country=(EditText)findViewById(R.id.country);
		submit=(Button)findViewById(R.id.submit);
		reset=(Button)findViewById(R.id.reset);
		
		bdate.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The picker opens on today's date.
				Calendar mcurrentDate = Calendar.getInstance();
				      int mYear = mcurrentDate.get(Calendar.YEAR);
				        int mMonth = mcurrentDate.get(Calendar.MONTH);
				       int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);


				       DatePickerDialog mDatePicker=new DatePickerDialog(FarmerDetailsActivity.this, new OnDateSetListener() {

				        public void onDateSet(DatePicker datepicker, int selectedyear, 
				          int selectedmonth, int selectedday) {


				           // Calendar months start at zero, so one is added. For example, day 7
				           // with selectedmonth 0 in year Y gives "7-1-Y".
				           bdate.setText(selectedday+"-"+(selectedmonth+1)+"-"+selectedyear);


				          }
				        },mYear, mMonth, mDay);
				        mDatePicker.setTitle("Select Birth Date");
				        mDatePicker.show();  
				      }
				     });
		
		
		submit.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				String msg="";
				
				// Because of the else-if chain, only the first empty required field is reported,
				// in this order. Middle name, birth date, email, address line, ta, country, crop 2
				// and crop 3 may stay empty. A value made only of spaces counts as filled.
				if(fn.getText().toString().equalsIgnoreCase(""))
				{
					msg="First Name is required.";
				}
				else if(ln.getText().toString().equalsIgnoreCase(""))
				{
					msg="Last Name is required.";
				}
				else if(mno.getText().toString().equalsIgnoreCase(""))
				{
					msg="Mobile No is required.";
				}
				else if(vc.getText().toString().equalsIgnoreCase(""))
				{
					msg="Village|City is required.";
				}
				else if(dist.getText().toString().equalsIgnoreCase(""))
				{
					msg="District is required.";
				}
				else if(state.getText().toString().equalsIgnoreCase(""))
				{
					msg="State is required.";
				}
				else if(lh.getText().toString().equalsIgnoreCase(""))
				{
					msg="Land Holding is required.";
				}
				else if(crop1.getText().toString().equalsIgnoreCase(""))
				{
					msg="Atleast One Crop should be added.";
				}
				
				
				// An empty message means every required check passed.
				if(!msg.equalsIgnoreCase(""))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(FarmerDetailsActivity.this);
					builder.setMessage(msg);
			        builder.setCancelable(true);
			        builder.setPositiveButton("OK",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                         dialog.cancel();
			                    }
			                });
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(FarmerDetailsActivity.this);
					builder.setMessage("Are you sure you want to submit Details ?");
			        builder.setCancelable(true);
			        builder.setPositiveButton("YES",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
			                    	 // If no network is available, the dialog just closes, with no
			                    	 // message and no submit.
			                    	 if (ConnectionChecker
								 	.isNetworkAvailable(FarmerDetailsActivity.this)) 
								 {
								    // The progress indicator is shown here and dismissed in
								    // onPostExecute.
								    Progress.doprogress(FarmerDetailsActivity.this);
							 		new farmersubmit().execute();
								 }
			                         dialog.cancel();
			                    }
			                });
			        
			        builder.setNegativeButton("NO",
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			                         dialog.cancel();
			                    }
			                });
					AlertDialog alertDialog = builder.create();
					alertDialog.show();

				}
				
				
				
				
			}
			
			
		});
		
		
		
		// Clears every text field but leaves the radio-group selection as it was.
		reset.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				fn.setText("");
				mn.setText("");
				ln.setText("");
				mno.setText("");
				bdate.setText("");
				email.setText("");
				adl.setText("");
				vc.setText("");
				ta.setText("");
				dist.setText("");
				state.setText("");
				country.setText("");
				lh.setText("");
				crop1.setText("");
				crop2.setText("");
				crop3.setText("");
				
				
			}
			
			
		});
		
		
		
	}
	
	public class farmersubmit extends AsyncTask<String,Void,String>{
		@Override
		protected String doInBackground(String... params) {
			// Clears the last reply first, so a stale "OK" cannot be read as success for this
			// request.
			CommunicatorClass.recieve="";
			CommunicatorClass.request="FARMER_SUBMIT";
			
			try {
				
				// Builds a form body of the shape key=value&key=value, with every key and value
				// URL-encoded as UTF-8. The request name comes first, then the salesperson number,
				// then each form field.
				CommunicatorClass.data=URLEncoder.encode("req","UTF-8")+"="+URLEncoder.encode(CommunicatorClass.request,"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("salesper_number","UTF-8")+"="+URLEncoder.encode(Salesperson.salesperson_num,"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("fn","UTF-8")+"="+URLEncoder.encode(fn.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("mn","UTF-8")+"="+URLEncoder.encode(mn.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("ln","UTF-8")+"="+URLEncoder.encode(ln.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("mno","UTF-8")+"="+URLEncoder.encode(mno.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("bdate","UTF-8")+"="+URLEncoder.encode(bdate.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("email","UTF-8")+"="+URLEncoder.encode(email.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("adl","UTF-8")+"="+URLEncoder.encode(adl.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("vc","UTF-8")+"="+URLEncoder.encode(vc.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("ta","UTF-8")+"="+URLEncoder.encode(ta.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("dist","UTF-8")+"="+URLEncoder.encode(dist.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("state","UTF-8")+"="+URLEncoder.encode(state.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("country","UTF-8")+"="+URLEncoder.encode(country.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("lh","UTF-8")+"="+URLEncoder.encode(lh.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("c1","UTF-8")+"="+URLEncoder.encode(crop1.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("c2","UTF-8")+"="+URLEncoder.encode(crop2.getText().toString(),"UTF-8");
				CommunicatorClass.data+="&"+URLEncoder.encode("c3","UTF-8")+"="+URLEncoder.encode(crop3.getText().toString(),"UTF-8");
				
				// Sends the label text of the checked radio button as the product value.
				int checkedid=rg.getCheckedRadioButtonId();
				RadioButton radioB=(RadioButton)findViewById(checkedid);
				CommunicatorClass.data+="&"+URLEncoder.encode("atulproduct","UTF-8")+"="+URLEncoder.encode(radioB.getText().toString(),"UTF-8");
				
				
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this catch is not expected to run.
				e.printStackTrace();
			}
			
			// Stores the boolean that send returns for onPostExecute. The task's String result is
			// unused, which is why the method returns null.
			flag=CommunicatorClass.send();
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) 
		{  	
			Progress.dismissProgress();
			Context ctx=FarmerDetailsActivity.this;
			
			String msg="";
			
			// There are three outcomes: the send failed, the reply contained "OK", or the server
			// replied with anything else.
			if(flag)
			{
				// Success means "OK" appears anywhere in the reply text.
				if(CommunicatorClass.recieve.contains("OK")){
					
					msg="Details Successfully Submited";
					
				} else {
					
					msg="Server or Database Error";
					
					
				}
				
			}
			else
			{
				msg="Server connection error. Check connection and try again.";
				
			}
			
			
			// One dialog reports every outcome. It is safe to build here because onPostExecute
			// runs on the UI thread.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		        builder.setMessage(msg);
		        builder.setCancelable(true);
		        builder.setPositiveButton("OK",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                         dialog.cancel();
		                    }
		                });
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			
			
		}
		
	}
	
	
	
}
