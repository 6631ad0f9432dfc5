/*
 * Lets the user pick a gallery image and a description, then uploads both as photo proof for the
 * current customer. browse starts a pick, and onActivityResult turns the result into a file path
 * through MediaStore. It decodes and halves the bitmap, shows it, and stores the file name and a
 * Base64 PNG in encodedString and photoname. upload checks that an image is shown and that the
 * network is up, then starts UploadFileToServer. That task builds the form body into
 * CommunicatorClass's static fields, posts it, and reports the reply in a dialog.
 */
package com.lorralix.mobsalescp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Photo proof for the current customer (customer menu "4"): an image from the gallery and a
 * description, uploaded like PhotoUploadActivity does, with the customer named.
 */
public class ImageProofFragment extends Fragment {

	/**
	 * Request code for the gallery pick. onActivityResult ignores any result that arrives with a
	 * different code.
	 */
	private static int RESULT_LOAD_IMAGE = 2;

	/**
	 * Taken from the inflater in onCreateView. It serves as the context for every dialog, the
	 * progress indicator and the network check.
	 */
	Context context;

	TextView filename;

	EditText desc;
	Button upload, browse;

	/**
	 * Base64 text of the picked image as PNG. It stays null until an image is picked, and a new
	 * pick overwrites it.
	 */
	String encodedString;
	/**
	 * File name of the picked image with its directory and extension cut off, e.g.
	 * "/sdcard/DCIM/shop1.jpg" becomes "shop1".
	 */
	String photoname;

	/**
	 * Set by the upload task in the background and read in onPostExecute on the main thread.
	 */
	Boolean flag;

	ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_image_proof,
				container, false);

		context = inflater.getContext();

		browse = (Button) rootView.findViewById(R.id.browse);
		upload = (Button) rootView.findViewById(R.id.upload_image);
		imageView = (ImageView) rootView.findViewById(R.id.imageView1);
		filename = (TextView) rootView.findViewById(R.id.FILENAME);
		desc = (EditText) rootView.findViewById(R.id.DESC);

		// The drawable check stands in for "an image was picked". Because encodedString and
		// photoname are set in the same step that sets the drawable, they are filled whenever the
		// upload runs.
		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A picked image is detected by the ImageView having a drawable.
				if (imageView.getDrawable() == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Please select Image to be Uploaded.");
					builder.setCancelable(true);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else if (ConnectionChecker.isNetworkAvailable(context)) {
					Progress.doprogress(context);
					new UploadFileToServer().execute();
				}
			}
		});

		browse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// ACTION_PICK over external images returns a content Uri of the chosen picture in
				// the result Intent.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// The fragment's own startActivityForResult is called, so the result comes back to
				// this fragment's onActivityResult with the same request code.
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks leave the earlier selection unchanged.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getActivity().getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Reads the file path from the DATA column of the first, and for a single pick the
			// only, row of the query.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			// Halved on both sides as in PhotoUploadActivity.
			Bitmap bitmap = PhotoUploadActivity.getResizedBitmap(BitmapFactory.decodeFile(picturePath), 0.5f, 0.5f);
			imageView.setImageBitmap(bitmap);

			// image name without its extension
			photoname = picturePath.substring(picturePath.lastIndexOf("/") + 1, picturePath.lastIndexOf("."));

			// The label shows the full path, while only the bare name without extension goes to
			// the server as photoname.
			filename.setText(picturePath);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 50 is ignored by Bitmap.compress. Size is
			// reduced only by the earlier halving, e.g. 2000×1500 becomes 1000×750.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
			// Base64 turns each 3 bytes into 4 characters, and DEFAULT adds line breaks. The
			// request builder later URL-encodes those breaks along with '+', '/' and '='.
			encodedString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		}
	}

	/**
	 * PHOTO_UPLOAD with the fields PhotoUploadActivity sends; id is the customer's name and
	 * customer_id its id.
	 */
	private class UploadFileToServer extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Resetting recieve keeps an earlier reply from being read if this post fails, since
			// send() writes recieve only on success.
			CommunicatorClass.request = "PHOTO_UPLOAD";
			CommunicatorClass.recieve = "";
			try {
				CommunicatorClass.data = URLEncoder.encode("req", "UTF-8") + "="
						+ URLEncoder.encode(CommunicatorClass.request, "UTF-8");
				// The id parameter carries the customer's display name, while customer_id below
				// carries its id.
				CommunicatorClass.data += "&" + URLEncoder.encode("id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_name, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("desc", "UTF-8") + "="
						+ URLEncoder.encode(desc.getText().toString(), "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("photo", "UTF-8") + "="
						+ URLEncoder.encode(encodedString, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("salesper_number", "UTF-8") + "="
						+ URLEncoder.encode(Salesperson.salesperson_num, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("photoname", "UTF-8") + "="
						+ URLEncoder.encode(photoname, "UTF-8");
				CommunicatorClass.data += "&" + URLEncoder.encode("customer_id", "UTF-8") + "="
						+ URLEncoder.encode(Customer.cust_id, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// One blocking POST on the background thread. The body holds the whole encoded image,
			// so it grows with the picture's size.
			flag = CommunicatorClass.send();

			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			// The progress indicator is dismissed before the outcome is checked, so it closes on
			// every path.
			Progress.dismissProgress();
			String st;

			if (flag) {
				// Any reply that contains "OK" anywhere, e.g. "OK" or "SAVE OK", counts as
				// success. Every other reply body is reported as a server or database error.
				if (CommunicatorClass.recieve.contains("OK"))
					st = "Photo Uploaded Successfully";
				else st = "Server or Database Error";
			} else {
				st = "Server connection error. Check connection and try again.";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(st);
			builder.setCancelable(true);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			// The dialog is built but shown only while the fragment is still attached to its
			// activity when the task finishes.
			if (isAdded())
				alert.show();
		}
	}

}
