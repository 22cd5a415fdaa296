/*
 * One activity records a timestamped attendance line for a card id when the write button is
 * pressed. The preferences read in onCreate (server host, data folder, card id, send switches, GPS
 * switch, registration code) are captured by the click listeners, so a settings change takes
 * effect only when the screen is rebuilt. Each record is appended to three local files and,
 * depending on two switches, posted to one or two server scripts from background threads. Other
 * buttons show or clear the report file, and the menu opens pages, settings, an about dialog,
 * deletion or sharing of that file.
 */
package com.telnovio.fmc12;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovio.fmc12j.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Fmc12Main extends Activity {
	
	Button btnWriteSDFile;
	Button btnReadSDFile;
	Button btnClearScreen;
	Button btnClose;
	EditText txtData;
	/**
	 * Name of the report file, always joined directly after the datasource preference; the write,
	 * read, delete and share paths all use it.
	 */
	public static String reportFile="fmxxxxxx.txt";
	public static String logFile="fmclog.txt";
	protected static final Boolean True = null;
	/**
	 * Shared by the write handler and the position view's handler, each of which fetches it again
	 * before use.
	 */
	protected LocationManager locationManager;
	public final int ABOUT = 0;

	/**
	 * Builds the screen and wires every button; the preference values are read only here and
	 * captured by the listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// permitAll lifts the thread policy checks, so the file reads and writes done by the click
		// handlers on the UI thread are not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Every string preference falls back to the text "NULL" when unset, so an unset datasource
    	// yields paths that start with that text.
    	String ser_ip = sharedPrefs.getString("host", "NULL");
    	String ser_user = sharedPrefs.getString("user", "NULL");
    	String ser_password = sharedPrefs.getString("password", "NULL");
    	String ser_data = sharedPrefs.getString("datasource", "NULL");
    	String ser_email = sharedPrefs.getString("email", "NULL");
    	final String user_cardid = sharedPrefs.getString("cardid", "NULL");
    	final Boolean user_communication = sharedPrefs.getBoolean("network", false);
    	final Boolean user_communication2 = sharedPrefs.getBoolean("network2", false);
    	final Boolean user_gps = sharedPrefs.getBoolean("gps", false);
    	final String ser_register = sharedPrefs.getString("register", "NULL");
		
    	// Only one level is created and the result is not checked; the record files go to the
    	// datasource folder, which need not be this one.
    	File folder = new File(Environment.getExternalStorageDirectory() + "/fmc12");
		if (!folder.exists()) {
		folder.mkdir();
		}
		
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.setOnClickListener(new View.OnClickListener(){
		
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.maker.example/fmc12"));
				startActivity(intent);
			}
		
		});
		
        btnWriteSDFile = (Button) findViewById(R.id.btnWriteSDFile);
        // Runs on the UI thread: builds one record, shows it, starts the optional sends, then
        // appends to the three files, each in its own try so one failure does not stop the others.
        btnWriteSDFile.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        		 String DEVICE_ID = TelephonyMgr.getDeviceId();
        		 
        		 // Registration code derived from the device id
        		 double devicecheck = Double.valueOf(DEVICE_ID)+1234567890;
        		 // Worked example with id 100: 100+1234567890 = 1234567990, doubled 2469135980,
        		 // plus 1234567890 gives 3703703870, formatted with no decimals as "3703703870".
        		 // An id that does not parse as a number throws NumberFormatException from
        		 // Double.valueOf, which nothing here catches.
        		 devicecheck = 2*devicecheck+1234567890;
        		 String checkregister = String.format("%1.0f",devicecheck);
        		 
        		 Calendar c = Calendar.getInstance();
        	     SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        	     SimpleDateFormat df2 = new SimpleDateFormat("HHmm");
        	     SimpleDateFormat df3 = new SimpleDateFormat("HHmmss");
        	     SimpleDateFormat df4 = new SimpleDateFormat("yyMMdd");
        	     // All four formats read the same Calendar instant, so date, minutes and seconds
        	     // agree within one record.
        	     String formattedDate = df.format(c.getTime());
        	     String formattedTime = df2.format(c.getTime());
        	     String formattedTimeSeconds = df3.format(c.getTime());
        	     String formattedShortDate = df4.format(c.getTime());
        	     
        	     
        	     // Defaults keep the record widths fixed when GPS is off or has no fix: gps is two
        	     // ten-character fields run together, gps2 the same with a comma, gps1 the
        	     // labelled text for display.
        	     String gps = "000.000000000.000000";
        	     String gps1 = "GPS:Lat.000.000000Lon.000.000000";
        	     String gps2 = "000.000000,000.000000";
        	     
        	     if (user_gps){
        	     locationManager = (LocationManager) getSystemService(
        		      Context.LOCATION_SERVICE);
        	     // Only the last cached fix is used; nothing here requests a new one, so location
        	     // can be null or old.
        	     Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        	     if(location != null){
        	    	 // A leading blank for the substring to drop: ten characters, the sign of south and west included
        	    	 String formatLat = String.format(" %010.6f",location.getLatitude());
        	    	 String formatLon = String.format(" %010.6f",location.getLongitude());
        	    	 // Example: latitude 13.7563 formats as " 013.756300" and longitude 100.5018
        	    	 // as " 100.501800", giving "013.756300100.501800". A west longitude of -100.5
        	    	 // formats as eleven characters and loses its last digit to the cut.
        	    	 gps =formatLat.substring(1, 11)+formatLon.substring(1, 11)+"";
        	    	 gps2= formatLat.substring(1, 11)+","+formatLon.substring(1, 11);
        	    	 gps1= "GPS:Lat."+formatLat.substring(1, 11)+"Lon."+formatLon.substring(1, 11);
        	    	 }
        	     }
        	     
        	     TextView recordTextView = (TextView) findViewById(R.id.textView2);
            	 // The listener is replaced on every write press; it ignores the GPS switch and
            	 // reads the position again when tapped.
            	 recordTextView.setOnClickListener(new View.OnClickListener(){
            	
            		 public void onClick(View v)
            		 {
            			 // With no fix this default has no comma, while a fix gives the comma
            			 // form, so the map link differs in shape between the two cases.
            			 String gps = "000.000000000.000000";
            	    	 locationManager = (LocationManager) getSystemService(
            		      Context.LOCATION_SERVICE);
            	         Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            	    	 
            	    	 if(location != null){
            	    	 String formatLat = String.format(" %010.6f",location.getLatitude());
            	    	 String formatLon = String.format(" %010.6f",location.getLongitude());
            	    	 gps =formatLat.substring(1, 11)+","+formatLon.substring(1, 11)+"";
            	    	 }
            	    	 Intent intent = new Intent(Intent.ACTION_VIEW,
            			 Uri.parse("http://maps.google.co.th/maps?saddr="+gps.toString()+"&daddr="+gps.toString()));
            			 startActivity(intent);
            		 }
            	
            	 });
        	     
        	     // Unregistered devices report placeholder position and device id
        	     if (ser_register.compareTo(checkregister)!=0 ){
        	    	// The default "NULL" registration never equals a formatted number, so the
        	    	// placeholders apply until a matching code is stored.
        	    	gps = "999.999999999.999999";
        	    	gps2 = "999.999999,999.999999";
        	    	DEVICE_ID = "999999999999999";
        	     }
        	     
		 		
		 		// Record layout between quote characters: yyyyMMdd, HHmm, card id, "99", device
		 		// id, gps, "00000000", then a newline; the card id has no fixed width.
		 		StringBuilder sb = new StringBuilder();
				sb.append("" + (char)34+formattedDate );
				sb.append(""+formattedTime);
				sb.append(""+user_cardid);
				sb.append("99");
				sb.append(""+DEVICE_ID +gps+"00000000");
				sb.append("" + (char)34 +"\n");
        	     
				
				recordTextView.setText("" +
						"\n            Date:"+formattedDate +
						"User:"+user_cardid +"Box:"+"99"+
						"\n                       Imei:"+DEVICE_ID +
						"\n            "+gps1.toString() +"");
				
				
				//--------- 2.1 SEND 2 SERVER --------------    
				// The sends post from their own threads, with the values recorded here
				final String recordedDeviceId = DEVICE_ID, recordedGps = gps, recordedGps2 = gps2;
            	 // A new client per press; it is shut down in the worker's finally once its one
            	 // request ends.
            	 if (user_communication){
            		 // 1. create HttpClient
    	     		HttpClient httpclient = new DefaultHttpClient();
    	            // 2. make POST request to the given URL
    	            HttpPost httppost = new HttpPost("http://"+ser_ip+"/fmc12http.php");
    	            // The request runs off the UI thread, so results and errors are shown through
    	            // runOnUiThread or toast.
    	            new Thread(() -> {
    	            try {

	            		// Add your data
	            		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
	            		nameValuePairs.add(new BasicNameValuePair("Tran_date",formattedDate));
	            		nameValuePairs.add(new BasicNameValuePair("Tran_time",formattedTimeSeconds));
	            		nameValuePairs.add(new BasicNameValuePair("Card_code",user_cardid));
	            		nameValuePairs.add(new BasicNameValuePair("Box_id","99"));
	            		// This field repeats the record fields without quotes and uses HHmmss
	            		// rather than the file's HHmm.
	            		nameValuePairs.add(new BasicNameValuePair("Ipaddress",""+formattedDate +formattedTimeSeconds+user_cardid +"99"+recordedDeviceId +recordedGps+"00000000"));
	            		
	            		
	            		// Execute HTTP Post Request
	            		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            		HttpResponse response = httpclient.execute(httppost);
	            		// Any status below 300 counts as success; otherwise the status line text
	            		// is shown.
	            		if (response.getStatusLine().getStatusCode() < 300)
	            		 toast("2.1\u00e3\u0192\u2021\u00e3\u0192\u00bc\u00e3\u201a\u00bf\u00e3\u0192\u2122\u00e3\u0192\u00bc\u00e3\u201a\u00b9 \u00e3\u201a\u00b5\u00e3\u0192\u00bc\u00e3\u0192\ufffd\u00e3\u0192\u00bc\u00e3\ufffd\u00b8\u00e3\ufffd\u00ae\u00e6\u203a\u00b8\u00e3\ufffd\ufffd\u00e8\u00be\u00bc\u00e3\ufffd\u00bf \n"+ser_ip);
	            		else
	            			toast(response.getStatusLine().toString());

	            	} catch (ClientProtocolException e) {
	            		runOnUiThread(() -> {
	            		Toast.makeText(getBaseContext(), e.getMessage(),
	                            Toast.LENGTH_SHORT).show();
	            		});
	            	} catch (IOException e) {
	            		runOnUiThread(() -> {
	            		Toast.makeText(getBaseContext(), e.getMessage(),
	                            Toast.LENGTH_SHORT).show();
	            		});
	            	} finally {
	            		httpclient.getConnectionManager().shutdown();
	            	}
    	            }).start();
            	 }
    	            
    	            
            	 //-----SEND2 2.2 SERVER --------------    
            	 if (user_communication2){
            		 // 1. create HttpClient
    	     		HttpClient httpclient = new DefaultHttpClient();
    	            // 2. make POST request to the given URL
    	            HttpPost httppost = new HttpPost("http://"+ser_ip+"/9703http.php");
    	            // Independent of the first send: both may run at once, each with its own
    	            // client and thread.
    	            new Thread(() -> {
    	            try {

	            		// Add your data
	            		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
	            		nameValuePairs.add(new BasicNameValuePair("date",formattedDate));
	            		nameValuePairs.add(new BasicNameValuePair("time",formattedTimeSeconds));
	            		nameValuePairs.add(new BasicNameValuePair("empcode",user_cardid));
	            		// The card id is sent under both employee and station keys.
	            		nameValuePairs.add(new BasicNameValuePair("stacode",user_cardid));
	            		// The comma form of the position is sent here, not the twenty-character
	            		// run used in the record.
	            		nameValuePairs.add(new BasicNameValuePair("gps",recordedGps2+""));
	            		nameValuePairs.add(new BasicNameValuePair("imei",recordedDeviceId+""));
	            		nameValuePairs.add(new BasicNameValuePair("stationid","99"));
	            		
	            		
	            		// Execute HTTP Post Request
	            		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            		HttpResponse response = httpclient.execute(httppost);
	            		if (response.getStatusLine().getStatusCode() < 300)
	            		 toast("2.2\u00e3\u0192\u2021\u00e3\u0192\u00bc\u00e3\u201a\u00bf\u00e3\u0192\u2122\u00e3\u0192\u00bc\u00e3\u201a\u00b9 \u00e3\u201a\u00b5\u00e3\u0192\u00bc\u00e3\u0192\ufffd\u00e3\u0192\u00bc\u00e3\ufffd\u00b8\u00e3\ufffd\u00ae\u00e6\u203a\u00b8\u00e3\ufffd\ufffd\u00e8\u00be\u00bc\u00e3\ufffd\u00bf \n"+ser_ip);
	            		else
	            			toast(response.getStatusLine().toString());

	            	} catch (ClientProtocolException e) {
	            		runOnUiThread(() -> {
	            		Toast.makeText(getBaseContext(), e.getMessage(),
	                            Toast.LENGTH_SHORT).show();
	            		});
	            	} catch (IOException e) {
	            		runOnUiThread(() -> {
	            		Toast.makeText(getBaseContext(), e.getMessage(),
	                            Toast.LENGTH_SHORT).show();
	            		});
	            	} finally {
	            		httpclient.getConnectionManager().shutdown();
	            	}
    	            }).start();
            	 }
            		
                 //----- Append record to the report file ----------
                 try{
                    	    // No separator is added between datasource and file name, so the
                    	    // preference must end with one to land inside its folder.
                    	    File myFile = new File(ser_data+reportFile);
	                    	myFile.createNewFile();
	                    	// createNewFile leaves an existing file alone, and the true flag
	                    	// appends, so records accumulate until the delete menu item removes
	                    	// the file.
	                    	FileOutputStream fOut = new FileOutputStream(myFile,true);
	                    	try {
	                    	OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	                    	myOutWriter.append(sb);
	                    	// Closing the writer flushes the record; fOut is closed again in
	                    	// finally so the stream is released even if the append throws.
	                    	myOutWriter.close();
	                    	} finally {
	                    	fOut.close();
	                    	}
	                    	toast("\u00e3\u0192\u2021\u00e3\u0192\u00bc\u00e3\u201a\u00bf: \n"+"Date:"+formattedDate +"User:"+user_cardid +"Box:"+"99"+"\nImei:"+DEVICE_ID +
	                    			"\n"+gps1.toString()+"");
	    					
	    					ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
	                        toneG.startTone(ToneGenerator.TONE_PROP_BEEP2);
	                        // The generator is released a second after the beep starts, through
	                        // the button view's queue.
	                        v.postDelayed(toneG::release, 1000);
                            toast("3 SD \u00e3\u201a\u00ab\u00e3\u0192\u00bc\u00e3\u0192\u2030\u00e3\ufffd\u00b8\u00e3\ufffd\u00ae\u00e3\u0192\u2021\u00e3\u0192\u00bc\u00e3\u201a\u00bf\u00e3\ufffd\u00ae\u00e6\u203a\u00b8\u00e3\ufffd\ufffd\u00e8\u00be\u00bc\u00e3\ufffd\u00bf  \n"+ser_data+reportFile);
	            
                 }
                 catch (Exception e)
                 {
                	 Toast.makeText(getBaseContext(), e.getMessage(),
                             Toast.LENGTH_SHORT).show();
                 }
                 
                 //----- Append record to the daily file yyyyMMdd.dat ----------
                 try{
                    	    // One file per day named by yyyyMMdd, with a shorter record: date,
                    	    // card id, HHmm and "99" between quotes.
                    	    File myFile = new File(ser_data+formattedDate+".dat");
	                    	myFile.createNewFile();
	                    	FileOutputStream fOut = new FileOutputStream(myFile,true);
	                    	try {
	                    	OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	                    	myOutWriter.append("" + (char)34 +formattedDate+""+user_cardid+""+formattedTime+"99" + (char)34 +"\n");
	                    	myOutWriter.close();
	                    	} finally {
	                    	fOut.close();
	                    	}
	            
                 }
                 catch (Exception e)
                 {
                	 Toast.makeText(getBaseContext(), e.getMessage(),
                             Toast.LENGTH_SHORT).show();
                 }
                 
                 //----- Append record to file fi YEAR+MONTH+DAY ----------
                 try{
                    	    // A second daily file named "fi" plus the yyMMdd digits, holding card
                    	    // id first, then date, HHmm and eight zeros.
                    	    File myFile = new File(ser_data+"fi"+formattedShortDate+".dat");
	                    	myFile.createNewFile();
	                    	FileOutputStream fOut = new FileOutputStream(myFile,true);
	                    	try {
	                    	OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	                    	myOutWriter.append("" + (char)34 +user_cardid+formattedDate+formattedTime+"00000000"+ (char)34 +"\n");
	                    	myOutWriter.close();
	                    	} finally {
	                    	fOut.close();
	                    	}
	            
                 }
                 catch (Exception e)
                 {
                	 Toast.makeText(getBaseContext(), e.getMessage(),
                             Toast.LENGTH_SHORT).show();
                 }

                }
             });
        
        
         // Shows the whole report file in the upper text view; a missing file ends in the catch
         // and its message is toasted.
         btnReadSDFile = (Button) findViewById(R.id.btnReadSDFile);
         btnReadSDFile.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
  				//----- READ FILE 
                  try
                  {
                 	    File myFile = new File(ser_data+reportFile);
 	                    FileInputStream fIn = new FileInputStream(myFile);
 	                    BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
 	                    String aDataRow = "";
 	                    String aBuffer = "";
 	                    while ((aDataRow = myReader.readLine()) != null) {
 	                            // Each line gets its newline back, since readLine strips it.
 	                            aBuffer += aDataRow + "\n";
 	                    }
 	                    TextView reportTextView = (TextView) findViewById(R.id.textView1);
 	                    reportTextView.setText(""+aBuffer.toString());
                     myReader.close();
                     
                     Toast.makeText(getBaseContext(),
                             "Sd \u00e3\u201a\u00ab\u00e3\u0192\u00bc\u00e3\u0192\u2030\u00e3\ufffd\u2039\u00e3\u201a\u2030\u00e8\u00aa\u00ad\u00e3\ufffd\u00bf\u00e5\ufffd\u2013\u00e3\u201a\u2039 \n"+ser_data+reportFile,Toast.LENGTH_SHORT).show();
                  }
                  catch (Exception e)
                  {
                	  Toast.makeText(getBaseContext(), e.getMessage(),
                              Toast.LENGTH_SHORT).show();
                  }

              }
         });
         
	 	// Clears only the displayed text; the file is untouched.
	 	btnClearScreen = (Button) findViewById(R.id.btnClearScreen);
        btnClearScreen.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 TextView reportTextView = (TextView) findViewById(R.id.textView1);
            	 reportTextView.setText("".toString());
             }
        });

        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
       });  
        
	}


	// The settings are read in onCreate: build the screen again once they are left
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and result, so even backing out of settings rebuilds the
		// screen.
		recreate();
	}

	// Shown on the UI thread, from the sends' threads too
	private void toast(String string) {
		// Toast.makeText must run on the UI thread; posting here lets the worker threads call this
		// directly.
		runOnUiThread(() -> {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
		});
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    // Menu entries come from the menu resource; their ids are handled in
	    // onOptionsItemSelected.
	    inflater.inflate(R.layout.menu, menu);
	    return true;
	  }
	    
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()){
	      case R.id.menu_save:

	        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.maker.example/fmc12v80/"));
		     startActivity(intent);

	        return true;
	      
	    case R.id.menu_bookmark:
	    	Intent intent3 = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.maker.example/fmc12/manual.pdf"));
		     startActivity(intent3);
	        return true;
	    case R.id.menu_preferences:
	    	
	    	  Intent i = new Intent(getApplicationContext(), Preference.class);
	    	  // Started for a result so that returning from settings reaches onActivityResult and
	    	  // the new values are read again.
	    	  startActivityForResult(i, 0);
	        return true;
	        
	    
	    case R.id.menu_search:
	    	AboutDialog about = new AboutDialog(this);
	    	about.setTitle("\u00e3\ufffd\u00ab\u00e3\ufffd\u00a4\u00e3\ufffd\u201e\u00e3\ufffd\u00a6 Fmc12");
	    	about.show();
	        return true;
	        
	    case R.id.menu_delete:
	    	// The datasource is read fresh here rather than from onCreate, so deletion follows the
	    	// stored value.
	    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    	String ser_data = sharedPrefs.getString("datasource", "NULL");
	    	File file = new File(""+ser_data + reportFile);
	    	 // The boolean result of delete is ignored; the toast below appears whether or not a
	    	 // file was removed.
	    	 file.delete();
			 Toast.makeText(this, "Delete" +ser_data + reportFile, Toast.LENGTH_SHORT).show();
	    	return true;
	    	
	    case R.id.menu_share:
	    	SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
	    	String ser_data2 = sharedPrefs2.getString("datasource", "NULL");
	    	String ser_email = sharedPrefs2.getString("email", "NULL");
	    	final String user_cardid2 = sharedPrefs2.getString("cardid", "NULL");
	    	
	        Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        sendIntent.setType("text/plain");
	        sendIntent.putExtra(Intent.EXTRA_EMAIL,  new String[] {ser_email});
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "From Fmc12 System Report File");
	        // The attachment is a file URI built from the same datasource path the records are
	        // appended to.
	        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ser_data2+reportFile));
	        sendIntent.putExtra(Intent.EXTRA_TEXT, "Report File "+reportFile +" From User "+user_cardid2+"");
	        startActivity(Intent.createChooser(sendIntent, "Email:"));
	        // Shown as soon as the chooser is started, before the user picks or sends anything.
	        Toast.makeText(this,"Email Sent" +"ว", Toast.LENGTH_SHORT).show();
	    	return true;
	    }
	     
	    // Ids not handled above go to the default handling.
	    return super.onOptionsItemSelected(item);
	  }

}
