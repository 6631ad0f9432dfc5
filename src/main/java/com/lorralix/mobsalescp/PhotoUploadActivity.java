/*
 * Lets the user pick an image from the gallery, shrinks it, and uploads it with an id and a
 * description. onActivityResult decodes the chosen file, shows it, and stores its name and a
 * Base64 PNG copy in fields. The upload button later reads those fields after checking that the
 * image view holds a drawable. UploadFileToServer sends everything through the static fields of
 * CommunicatorClass and reports the outcome in a dialog.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhotoUploadActivity extends Activity {

	/**
	 * Request code for the gallery pick, matched in onActivityResult to tell its result from any
	 * other.
	 */
	private static int RESULT_LOAD_IMAGE = 2;
	
	TextView filename;

	EditText desc;
	Button upload, browse;

	/**
	 * Base64 text of the PNG, sent as the photo parameter, and the file name without folder or
	 * extension, sent as photoname. Both are set only by a successful pick.
	 */
	String encodedString;
	String photoname;

	/**
	 * Result of CommunicatorClass.send() from the background thread, read in onPostExecute.
	 */
	Boolean flag;

	ImageView imageView;

	Bitmap bitmap;

	EditText id;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_photo_upload);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.photo_icon);

		browse = (Button) findViewById(R.id.browse);
		upload = (Button) findViewById(R.id.upload_image);
		imageView = (ImageView) findViewById(R.id.imageView1);
		filename = (TextView) findViewById(R.id.FILENAME);
		id = (EditText) findViewById(R.id.photo_id);
		desc = (EditText) findViewById(R.id.DESC);

		// Set Click Listener on the Button ( Execute the File Upload task )
		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String error="";
				// The checks run in order and report only the first problem: the id field, then
				// whether an image is shown. If both pass, the task starts only when
				// ConnectionChecker reports a network.
				if(id.getText().toString().isEmpty()){
					error="Please enter Farmer | Competitor Name";
				} else if(imageView.getDrawable()==null){
					error="Please select Image to be Uploaded.";
				}
				
				if(!error.isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PhotoUploadActivity.this);
					builder.setMessage(error);
					builder.setCancelable(true);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				} else if (ConnectionChecker.isNetworkAvailable(PhotoUploadActivity.this)) {
				    Progress.doprogress(PhotoUploadActivity.this);
					new UploadFileToServer().execute();
				}
			}
		});

		// Set Click Listener on the Button ( Open Gallery )
		browse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Opens the gallery for images in external storage. The result arrives in
				// onActivityResult with the chosen item's content URI.
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 

				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});

	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
      
        // Only a successful pick with this request code and a data intent is handled, so a
        // cancelled pick keeps the current image.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) { 
            Uri selectedImage = data.getData(); 
            String[] filePathColumn = { MediaStore.Images.Media.DATA }; 
      
                        // The URI is resolved to a file path through the MediaStore DATA column so
                        // that BitmapFactory can decode it from disk.
                        Cursor cursor = getContentResolver().query(selectedImage,
                               filePathColumn, null, null, null); 
             cursor.moveToFirst(); 
      
               int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
               String picturePath = cursor.getString(columnIndex); 
               cursor.close(); 
           // The photo is decoded at a sample size of 3, a fraction of each side, not at full size.
           BitmapFactory.Options options = new BitmapFactory.Options();
       		options.inSampleSize = 3;
                 Bitmap sampled = BitmapFactory.decodeFile(picturePath, options);
                 // A provider that gives no file path, or a file that does not decode, leaves the
                 // earlier selection unchanged.
                 if (picturePath == null || sampled == null) return;
                 // Halves both sides of the sampled photo before display and upload.
                 Bitmap resized = getResizedBitmap(sampled,0.5f,0.5f);
                 imageView.setImageBitmap(resized); 
      
       		// bitmap keeps the halved image that is also displayed. The name below is the text
       		// between the last slash and the last dot, so /dir/pic.jpg gives pic.
       		bitmap = resized;

       	// getting image name without its extension
       			photoname = picturePath.
       					substring(picturePath.lastIndexOf("/")+ 1, picturePath.lastIndexOf("."));
       			
       			filename.setText(picturePath);

               // The image is encoded here rather than at upload time, so the background task only
               // reads the ready string. Base64.DEFAULT output contains line breaks, and these
               // along with its +, / and = characters are URL-encoded in the request.
               ByteArrayOutputStream stream = new ByteArrayOutputStream();
       		bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream); 
       		byte[] byte_arr = stream.toByteArray(); 
      
       		encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT); 
        } 
    } 

/**
 * Scales both sides by the given factors, so a 400 by 300 bitmap with 0.5 and 0.5 becomes 200 by
 * 150. Filtering is off, so pixels are picked rather than blended.
 */
public static Bitmap getResizedBitmap(Bitmap bm, float scaleWidth, float scaleHeight) { 
        Matrix matrix = new Matrix(); 
        matrix.postScale(scaleWidth, scaleHeight); 
        return Bitmap.createBitmap(bm, 0, 0, 
                            bm.getWidth(), bm.getHeight(), matrix, false); 
}

	/**
	 * Builds the upload request, sends it on a background thread and reports the outcome. The
	 * progress dialog started by the upload button is closed in onPostExecute.
	 */
	private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected String doInBackground(Void... params) {
						
			// Parameters go in the order req, id, desc, photo, salesper_number, photoname, with
			// each name and value URL-encoded in UTF-8.
			CommunicatorClass.request = "PHOTO_UPLOAD";
			CommunicatorClass.recieve = "";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8")
						+ "="
						+ URLEncoder.encode(CommunicatorClass.request,
								"UTF-8");

				CommunicatorClass.data += 
						"&"
						+ URLEncoder.encode("id",
								"UTF-8")
						+ "="
						+ URLEncoder.encode(id.getText().toString(),
								"UTF-8");
				
				CommunicatorClass.data += 
						"&"
						+ URLEncoder.encode("desc",
								"UTF-8")
						+ "="
						+ URLEncoder.encode(desc.getText().toString(),
								"UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("photo",
								"UTF-8") + "="
						+ URLEncoder.encode(encodedString, "UTF-8");

				CommunicatorClass.data += "&"
						+ URLEncoder.encode("salesper_number",
								"UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				
				CommunicatorClass.data += "&"
						+ URLEncoder.encode("photoname",
								"UTF-8") + "="
						+ URLEncoder.encode(photoname, "UTF-8");				
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			flag = CommunicatorClass.send();
			
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			Progress.dismissProgress();
			String st;

			if (flag) {
				// The reply counts as success when it contains OK anywhere. Any other reply is
				// shown as a server or database error.
				if(CommunicatorClass.recieve.contains("OK"))
					st = "Photo Uploaded Successfully";
				else st = "Server or Database Error";
			} else {
				st = "Server connection error. Check connection and try again.";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(PhotoUploadActivity.this);
			builder.setMessage(st);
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
