/*
 * Full-screen player that plays one row of a VideoDatabase bucket query and steps through the
 * other rows with next and previous buttons, wrapping at both ends. onCreate reads the starting
 * row from the launching intent, opens the database and cursor, wires every control, and only then
 * sets the video path. Each prepared listener starts playback, sizes the seek bar to the duration
 * and posts onEverySecond, which keeps the seek bar and elapsed time in step. Listeners share
 * state through the cursor, currentIndex and the static PlayerConfig flags userPaused,
 * controlsShown, screenLocked and reducedHeight. The cursor and database stay open until onDestroy
 * closes them.
 */
package com.telvito.maxplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvito.maxplayer.R;
import com.telvito.maxplayer.adapter.VideoDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

public class VideoView extends Activity {

	CustomVideoView videoView;
	SeekBar seekBar;
	TextView startTimeText, endTimeText,videoNameText;
	ImageButton playPauseButton, nextButton, previousButton ,moreToolsButton,screenLockButton,unlockButton,volumeButton,brightnessButton,zoomButton,shareButton;
	LinearLayout topLayout,bottomLayout,llRightAllTools;
	
	AlertDialog volumeDialog,brightnessDialog;
	LayoutInflater layoutInflater;
	View dialogView;

	/**
	 * currentIndex is the cursor row of the video now loaded, and every next, previous and
	 * properties action reads from that row.
	 */
	int currentIndex ,videoCount;
	private AudioManager audioManager;

	// registered for battery status broadcasts
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	// play state
	private PlayerState mediaSource = new PlayerState();

	private int controlsShowDelay = 5000;
	private int controlsHideDelay = 5000;

	/**
	 * The natural width and height of the first video, recorded by VideoPreparedListener when
	 * playback first starts.
	 */
	int videoWidth ;
	int videoHeight ;
	
	/**
	 * Index of the last zoom choice, 0 for Normal through 4 for 100%, used to pre-check that item
	 * when the zoom dialog opens again.
	 */
	int zoomMode = 0;

	VideoDatabase videoDatabase;
	/**
	 * One cursor is shared by onCreate, the next and previous buttons and the properties dialog,
	 * so each of them moves it to a row before reading.
	 */
	Cursor cursor;

	/**
	 * Sends the app logo as a JPEG stream plus a short text through a chooser titled "Select". The
	 * View parameter is not read.
	 */
	public void sharePlayer(View view) 
	{
		
		Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality setting.
		icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// Each share inserts the logo into the media store again, so every call adds another image
		// entry.
		// A failed insert returns null, and then only the text is shared.
		String path = MediaStore.Images.Media.insertImage(getContentResolver(),icon, "Title", null);
		Uri imageUri = path == null ? null : Uri.parse(path);
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		
		String str = "\nIndian MX Player\n\n";
		// The store address is built from getPackageName(), so it follows the package id of
		// whichever build is running.
		str = str + "https://play.google.com/store/apps/details?id="+ getPackageName() + " \n\n";
		share.putExtra(android.content.Intent.EXTRA_TEXT, str);
		
		startActivity(Intent.createChooser(share, "Select"));
	}

	/**
	 * Uses integer division, so partial seconds are dropped. Example: 125000 ms gives 125 s,
	 * minutes (125 - 5) / 60 = 2 and seconds 5, so "02:05" with pad set. Minutes are not capped at
	 * 60, so 3725000 ms gives "62:05". Seconds always get two digits; pad affects only the
	 * minutes.
	 */
	public static String formatTime(int millis, boolean pad) {
		int seconds = millis / 1000;
		int minutes = (seconds - (seconds % 60)) / 60;
		seconds = seconds - (minutes * 60);
		String time = pad && minutes < 10 ? "0" : "";
		time += minutes + ":";
		return time + (seconds < 10 ? "0" + seconds : "" + seconds);
	}
	
	/**
	 * Width is the full display width, and the height is a fixed 500 px whatever the screen size.
	 * The 75 and 100 variants below use 800 and 1500 px in the same way.
	 */
	public void setVideoSize50Percent() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		videoView.setVideoSize(dm.widthPixels, 500);
	}
	
	public void setVideoSize75Percent() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		videoView.setVideoSize(dm.widthPixels, 800);

		
		
	}
	public void setVideoSize100Percent() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		videoView.setVideoSize(dm.widthPixels, 1500);

		
		
	}

	/**
	 * Reads the display metrics on every call, so the result follows the current display size.
	 * Example: on a 1080x1920 display with reducedHeight 1 the video is set to 1080x1420.
	 */
	public void updateVideoSize() {
	
		// With PlayerConfig.reducedHeight at 1 the height is reduced by a fixed 500 px; otherwise
		// the video fills the display.
		if( PlayerConfig.reducedHeight==1)
		{
			// get the dimensions of the display
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			// set that size for the video
			videoView.setVideoSize(dm.widthPixels,screenHeight-500);
		}
		else
		{
			// get the dimensions of the display
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;

			// set that size for the video
			videoView.setVideoSize(dm.widthPixels,screenHeight);
		}
		
	}

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_view);
		
		bottomLayout = (LinearLayout)findViewById(R.id.linearlayoutbottm);
		topLayout=(LinearLayout)findViewById(R.id.linearlayouttop);
		llRightAllTools=(LinearLayout)findViewById(R.id.llRightAllTools);

		videoDatabase=new VideoDatabase(this);
		// The database is opened before queryByBucket below, which needs it open.
		videoDatabase.open();
		
		bottomLayout.setOnClickListener(new BottomLayoutClickListener(this));
		topLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topLayout.setVisibility(View.VISIBLE);
            }

        });
		// The launching intent must carry extras. A missing "songpostion" key reads as 0, which
		// starts at the first row.
		currentIndex=getIntent().getExtras().getInt("songpostion");
		
		cursor = videoDatabase.queryByBucket(PlayerConfig.bucketName);
		// currentIndex has to be a valid row, 0 to count - 1, or the column reads below fail.
		cursor.moveToPosition(currentIndex);
		String path = cursor.getString(cursor.getColumnIndex("path"));
		String name = cursor.getString(cursor.getColumnIndex("name"));	
		PlayerConfig.videoPath=path;
		// videoCount is the row count at open time, and the next/previous bounds depend on it.
		this.videoCount=cursor.getCount();
		mediaSource.setName(PlayerConfig.videoPath);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		videoNameText=(TextView)findViewById(R.id.songname);
		zoomButton=(ImageButton)findViewById(R.id.zoominout);
		videoNameText.setText(name);
		
		unlockButton=(ImageButton)findViewById(R.id.unsreecnlock);
		videoView = (CustomVideoView) findViewById(R.id.video_view);		
		
		// Sizes the view from the display alone, before any video is prepared.
		updateVideoSize();
		
		playPauseButton = (ImageButton) findViewById(R.id.puaseplay);
		// Toggles playback. After a pause, onEverySecond runs once more, sees userPaused at 1 and
		// stops reposting itself.
		playPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(videoView.isPlaying()) {
					if (videoView != null) {
						// PlayerConfig.userPaused set to 1 marks a user pause, so onEverySecond
						// does not restart the video.
						PlayerConfig.userPaused=1;
						videoView.pause();
						seekBar.postDelayed(onEverySecond, 1000);
						playPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.playicon));
					}
				} else {
					if (videoView != null) {
						PlayerConfig.userPaused=0;
						videoView.start();
						seekBar.postDelayed(onEverySecond, 1000);
						playPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pauseicon));
					}		
				}
			}
		});

		nextButton = (ImageButton) findViewById(R.id.btnnext);
		nextButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
		            // Example: with videoCount 5 and currentIndex 4 the else branch loads row 0.
		            if (currentIndex < videoCount-1) {
		            	
					cursor.moveToPosition(currentIndex+1);
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					mediaSource.setName(path);
					videoNameText.setText(name);
					// The listener is set before setVideoPath so that the prepared callback for
					// the new file reaches it.
					videoView.setOnPreparedListener(new NextPreparedListener());
					videoView.setVideoPath(mediaSource.getName());
					// currentIndex is changed only after the new row has been read, keeping it
					// equal to the cursor position.
					currentIndex++;
		            }
		            else 
		            {			
						cursor.moveToPosition(0);
						String path = cursor.getString(cursor.getColumnIndex("path"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						mediaSource.setName(path);
						videoNameText.setText(name);
						videoView.setOnPreparedListener(new NextWrapPreparedListener());
						videoView.setVideoPath(mediaSource.getName());
			            currentIndex=0;
		            }
			}
		            
			       // Once the new file is ready it starts playback, refits the view to the
			       // display, resets the seek bar range and end time to the new duration, and
			       // restarts the ticker.
			       class NextPreparedListener implements MediaPlayer.OnPreparedListener {
								
								@Override
								public void onPrepared(MediaPlayer mp) {
									if(videoView.isPlaying()) {
										videoView.pause();
									} else {
										//here starts the video from its position after play pause.
										videoView.start();
									}
									updateVideoSize();
									seekBar.setMax(videoView.getDuration());
									endTimeText.setText(formatTime(videoView.getDuration(), true));
									seekBar.postDelayed(onEverySecond, 1000);
								}
							}
			       // Same steps as NextPreparedListener, used when next wraps to row 0.
			       class NextWrapPreparedListener implements MediaPlayer.OnPreparedListener {
			        	
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							if(videoView.isPlaying()) {
								videoView.pause();
							} else {
								//here starts the video from its position after play pause.
								videoView.start();

							}
							updateVideoSize();
							seekBar.setMax(videoView.getDuration());
							endTimeText.setText(formatTime(videoView.getDuration(), true));
							seekBar.postDelayed(onEverySecond, 1000);
						}
					}
		});
		

		previousButton = (ImageButton) findViewById(R.id.btnprevise);
		previousButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
		            // Before row 0 playback wraps to the last row, videoCount - 1.
		            if (currentIndex > 0) {
		            	
					// Example: with videoCount 5 and currentIndex 3 this loads row 2. From row 0
					// the else branch loads row 4.
					cursor.moveToPosition(currentIndex-1);
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					mediaSource.setName(path);
					videoNameText.setText(name);
					videoView.setOnPreparedListener(new PreviousPreparedListener());
					videoView.setVideoPath(mediaSource.getName());
					currentIndex--;
		            }
		            else 
		            {			
						cursor.moveToPosition(videoCount-1);
						String path = cursor.getString(cursor.getColumnIndex("path"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						mediaSource.setName(path);
						videoNameText.setText(name);
						videoView.setOnPreparedListener(new PreviousWrapPreparedListener());
						videoView.setVideoPath(mediaSource.getName());
			            currentIndex=videoCount-1;	
		            }
			}
		            
		       // Starts the newly prepared video and resets the size, seek bar range, end time and
		       // ticker for it.
		       class PreviousPreparedListener implements MediaPlayer.OnPreparedListener {
								
								@Override
								public void onPrepared(MediaPlayer mp) {
									if(videoView.isPlaying()) {
										videoView.pause();
									} else {
										//here starts the video from its position after play pause.
										videoView.start();
									}
									updateVideoSize();
									seekBar.setMax(videoView.getDuration());
									endTimeText.setText(formatTime(videoView.getDuration(), true));
									seekBar.postDelayed(onEverySecond, 1000);
								}
							}
		       // Same steps as PreviousPreparedListener, used when previous wraps to the last row.
		       class PreviousWrapPreparedListener implements MediaPlayer.OnPreparedListener {
	        	
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						if(videoView.isPlaying()) {
							videoView.pause();
						} else {
							//here starts the video from its position after play pause.
							videoView.start();

						}
						updateVideoSize();
						seekBar.setMax(videoView.getDuration());
						endTimeText.setText(formatTime(videoView.getDuration(), true));
						seekBar.postDelayed(onEverySecond, 1000);
					}
				}
			
		});
		
		// Paired with unregisterReceiver in onDestroy, so the receiver lives as long as this
		// activity.
		this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		shareButton = (ImageButton) findViewById(R.id.btnshare);

		volumeButton = (ImageButton) findViewById(R.id.btnplaervolume);
		// Each click inflates a new dialog whose seek bar runs from 0 to the music stream's
		// maximum and starts at its current volume.
		volumeButton.setOnClickListener(new View.OnClickListener() {
		
			  
			
				@Override
				public void onClick(View v) {
					
					// layoutInflater and dialogView are fields that the volume and brightness
					// dialogs share, and each click overwrites them.
					layoutInflater = (LayoutInflater)VideoView.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					
					dialogView =layoutInflater.inflate(R.layout.volume_xml, null);
					
					AlertDialog.Builder builder=new AlertDialog.Builder(VideoView.this);
					builder.setView(dialogView);
					
					
					SeekBar vseekBar = (SeekBar)dialogView.findViewById(R.id.seekBar12);
		            // audioManager is assigned here, before the listener that calls it is
		            // attached.
		            audioManager = (AudioManager)VideoView.this.getSystemService(Context.AUDIO_SERVICE);
		        
		            vseekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		            vseekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)); 
				            
	                // The listener is attached after setProgress, so the initial value is not
	                // written back to the stream.
	                vseekBar.setOnSeekBarChangeListener(new VolumeSeekListener());
				            
					volumeDialog=builder.create();
					volumeDialog.show();

				}
				class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
			    {
			        @Override
			        public void onProgressChanged (SeekBar bar, int progress, boolean fromUser) 
			        {                
			        	// Applies the volume live while dragging. Flags 0 shows no system volume
			        	// panel.
			        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			      
			        }

			        public void onStartTrackingTouch(SeekBar bar) 
			        {               
			        }

			        @Override
			        public void onStopTrackingTouch(SeekBar bar) 
			        {                
			        	// Releasing the thumb closes the dialog, so each opening allows one drag.
			        	volumeDialog.dismiss();
			        }

			    }
		});
		
		brightnessButton = (ImageButton) findViewById(R.id.btnplayerbrithness);
		brightnessButton.setOnClickListener(new View.OnClickListener() {
		
			
			
				@Override
				public void onClick(View v) {
					
					layoutInflater = (LayoutInflater)VideoView.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					
					dialogView =layoutInflater.inflate(R.layout.brithness_xml, null);
					
					AlertDialog.Builder builder=new AlertDialog.Builder(VideoView.this);
					builder.setView(dialogView);
					
					
					// The brightness layout reuses the id seekBar12. Its range comes from the
					// layout, since no max is set here.
					SeekBar vseekBar = (SeekBar)dialogView.findViewById(R.id.seekBar12);
		           
					float brightnessVal = 0;                          //current brightness value 
		            try {
		            	// If the setting is absent, getInt throws SettingNotFoundException and the
		            	// seek bar starts at 0.
		            	brightnessVal = Settings.System.getInt(VideoView.this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		            } catch(Settings.SettingNotFoundException e) {
		                e.printStackTrace();
		            }
		            
		            vseekBar.setProgress((int)brightnessVal);
		          
			            vseekBar.setOnSeekBarChangeListener(new BrightnessSeekListener());
				            
					 brightnessDialog=builder.create();
					 brightnessDialog.show();

				}
				class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
			    {
					
					/**
					 * Keeps the latest progress so onStopTrackingTouch can write it in a single
					 * call when the drag ends.
					 */
					int seekBarProgress = 0;
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						seekBarProgress = progress;
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					 // Changes the device-wide system brightness setting, not just this window's.
					 Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, seekBarProgress);
					 brightnessDialog.dismiss();
					}

			    }
		});
		zoomButton=(ImageButton)findViewById(R.id.zoominout);
		zoomButton.setOnClickListener(new View.OnClickListener() {
			
				// The position of each label is the zoomMode value it sets, 0 to 4.
				CharSequence zoomSizes[] =new CharSequence[] {"Normal","25%","50%","75%","100%"};

			@Override
			public void onClick(View v) {
				
				
				
				AlertDialog.Builder builder2=new AlertDialog.Builder(VideoView.this);
			  builder2.setTitle("Choose Screen Size");
			  // Opens with nothing checked. The current zoomMode is checked after show() below.
			  builder2.setSingleChoiceItems(zoomSizes, -1, new DialogInterface.OnClickListener() {
			
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			

				// The == comparisons work only because both sides are the same interned literals
				// from zoomSizes. Computed or translated labels would match none of the
				// branches.
				if(zoomSizes[which]=="Normal")
				{
					
					// The "Normal" choice picks the reduced-height or full layout from
					// PlayerConfig.normalReducedHeight through PlayerConfig.reducedHeight.
					if(PlayerConfig.normalReducedHeight==1)
					{
						PlayerConfig.reducedHeight=1;
						updateVideoSize();
						dialog.dismiss();
						zoomMode=0;
					}
					else
					{
						PlayerConfig.reducedHeight=0;
						updateVideoSize();
			            dialog.dismiss();
			            zoomMode=0;
					}
	               
				}
				else if (zoomSizes[which]=="25%")
				{
					
					// The 25% choice is a fixed 350x350 px, whatever the display size.
					videoView.setVideoSize(350, 350);
					dialog.dismiss();
					zoomMode=1;
	               
				}
				else if(zoomSizes[which]=="50%")
				{
					setVideoSize50Percent();
		            dialog.dismiss();
		            zoomMode=2;
				}
				else if (zoomSizes[which]=="75%")
				{
					setVideoSize75Percent();
					dialog.dismiss();
					zoomMode=3;
				}
				else if (zoomSizes[which]=="100%")
				{
					setVideoSize100Percent();
					dialog.dismiss();
					zoomMode=4;
				}
			   }
			  });	
               AlertDialog zoomDialog=builder2.create();
               zoomDialog.show();
		  // Called after show() because the dialog's list view exists only once the dialog has
		  // been created.
		  zoomDialog.getListView().setItemChecked(zoomMode, true);
			}
		});

		moreToolsButton = (ImageButton) findViewById(R.id.additionfuncanality);
		moreToolsButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {

				// Pauses before showing the tools, with userPaused at 1 so onEverySecond does not
				// restart the video behind the dialog.
				PlayerConfig.userPaused=1;
				videoView.pause();
				seekBar.postDelayed(onEverySecond, 1000);
				playPauseButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.playicon));

				
				// A translucent, untitled full-window dialog holding the tool buttons.
				final Dialog dialog=new Dialog(VideoView. this, android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setCancelable(true);
				
				dialog.setContentView(R.layout.tab_dialog);
				
				final ImageButton btnAudio=(ImageButton)dialog.findViewById(R.id.btnaudio); 
				btnAudio.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Choosing "Enabled" unmutes and "Disable" mutes the whole music stream;
						// no media track is switched.
						final CharSequence audioTrackList[] =new CharSequence[] {"Enabled","Disable"};

						AlertDialog.Builder builder2=new AlertDialog.Builder(VideoView.this);
					  builder2.setTitle("audio track");
					  builder2.setSingleChoiceItems(audioTrackList, -1, new DialogInterface.OnClickListener() {
					
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
								
						   if (audioTrackList[which].equals("Enabled")) {
							   // Stores the chosen index so the next opening pre-checks it. The
							   // field starts at 0, so "Enabled" is checked the first time.
							   selectedAudioTrack = which;
							     AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
								   dialog.dismiss();
								   

						   } else{
							   	selectedAudioTrack = which;
							     AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
						
								   dialog.dismiss();
						   }
	
					   }
					  });
				  
		               AlertDialog audioTrackDialog=builder2.create();
		               audioTrackDialog.show();
		               audioTrackDialog.getListView().setItemChecked(selectedAudioTrack, true);
					}
				});
				 
				final ImageButton btnProperties=(ImageButton)dialog.findViewById(R.id.btnpro);
				btnProperties.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						dialog.dismiss();
				  	  // The cursor is moved back to currentIndex because the next and previous
				  	  // handlers share it and may have left it on a row that is now current only
				  	  // by accident.
				  	  cursor.moveToPosition(currentIndex);
						String path= cursor.getString(cursor.getColumnIndex("path")); 
		   
				  	  	File file = new File(path);
				  	  	String filename = file.getName(); 
				  	  	String folderName = file.getParent();
				  	  	// Bytes to megabytes. Example: 5242880 bytes gives 5.0. A missing file
				  	  	// gives 0 MB and a date at the epoch, since File.length and lastModified
				  	  	// return 0 for it.
				  	  	double mb = (( file.length() /1024.0 ) /1024.0);
				  	  	// Month/day/year with a 24-hour clock, in the device's default time zone.
				  	  	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				  	    String modifiedDate = sdf.format(file.lastModified());
				  	       
				  	    
				  	      
				  	    AlertDialog.Builder builder = new AlertDialog.Builder(VideoView.this);
				  	    builder.setTitle("Properties List");
				  	            
				  	  	    //------------------------file Related Detail------------------------
				  	  	LinearLayout layout = new LinearLayout(VideoView.this);
				  	  	layout.setOrientation(LinearLayout.VERTICAL);
				  	  	  
				  	  	TextView titleView = new TextView(getApplicationContext()); 	           
				  	  	titleView.setText("File");	   
				  	  	titleView.setTextSize(20);	   
				  	  	titleView.setTextColor(Color.parseColor("#0813FA"));
				  	  	layout.addView(titleView);
				  	            
				  	  	TextView detailsView = new TextView(getApplicationContext());	      
				  	  	// Size is rounded to two decimals: 1.23456 becomes 123.456, then 123, then
				  	  	// 1.23.
				  	  	detailsView.setText("\t\tFile\t\t\t\t\t"+filename+"\n"+"\t\tLocation\t\t\t"+folderName+"\n"+"\t\tSize\t\t\t\t\t"+(Math.round(mb * 100.0) / 100.0)+ " MB\n"+"\t\tDate\t\t\t\t\t"+modifiedDate);
				    	  detailsView.setTextSize(15);
				    	  detailsView.setTextColor(Color.parseColor("#0813FA"));
				    	  layout.addView(detailsView);
				    	           
				    	  // Not cancelable, so only the Ok button closes the properties dialog.
				    	  builder.setView(layout)
				    	  .setCancelable(false)
				    	  .setNegativeButton("Ok", new DialogCancelListener());
				    		        
				    	  AlertDialog propertiesDialog = builder.create();
				    	  propertiesDialog.show();
				     }
				     class DialogCancelListener implements DialogInterface.OnClickListener
				        {
				            @Override
				            public void onClick(DialogInterface dialog, int which) 
				            {
				                dialog.cancel();
				            }
				        }
				      
					
				});
				// Shown only after both buttons are wired, and each button dismisses it before
				// opening its own dialog.
				dialog.show();
								
			}
		});

		screenLockButton = (ImageButton) findViewById(R.id.screenlock);
		screenLockButton.setOnClickListener(new LockClickListener(this));

		unlockButton = (ImageButton) findViewById(R.id.unsreecnlock);
		unlockButton.setOnClickListener(new UnlockClickListener(this));

		// These must be found before setVideoPath below, since the prepared callback writes
		// endTimeText.
		startTimeText = (TextView) findViewById(R.id.start);
		endTimeText = (TextView) findViewById(R.id.end);

		// Set before setVideoPath so the first prepare reaches this listener.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setVideoPath(mediaSource.getName());
		videoView.setOnTouchListener(new ControlsToggleTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));

	}

	public int selectedAudioTrack; 

	/**
	 * Starts the first video. It records the video's natural size and sets controlsShown to 1, so
	 * the first touch plays the hide animations.
	 */
	class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

		final VideoView activity;

		VideoPreparedListener(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			if(activity.videoView.isPlaying()) {
				activity.videoView.pause();
			} else {
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
				PlayerConfig.controlsShown=1;
		        activity.videoView.start();
			}

			// The seek bar counts in milliseconds, which matches getCurrentPosition in
			// onEverySecond.
			activity.seekBar.setMax(activity.videoView.getDuration());
			activity.endTimeText.setText(formatTime(activity.videoView.getDuration(), true));
			activity.seekBar.postDelayed(activity.onEverySecond, 1000);
		}
	}

	/**
	 * Seeks only on user drags. The ticker's setProgress calls arrive with fromUser false, so they
	 * cause no seek and no loop.
	 */
	class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

		final VideoView activity;

		SeekBarProgressListener(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				videoView.seekTo(progress);
			}

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	class ControlsToggleTouchListener implements View.OnTouchListener {

		final VideoView activity;
		
		ControlsToggleTouchListener(VideoView activity) {
			this.activity = activity;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// PlayerConfig.screenLocked is 55 only while locked (set by LockClickListener, reset by
			// UnlockClickListener), and touches do not toggle the controls then. Returning false
			// leaves the touch to other handlers.
			if(PlayerConfig.screenLocked!=55){
			// PlayerConfig.controlsShown only picks the animation direction and flips each touch.
			// Every bar's visibility is toggled separately from its own state, so the flag and the
			// bars can fall out of step.
			if(PlayerConfig.controlsShown==0)
			{
			
				// The show animations run first, then each bar's visibility is flipped from its
				// own current state.
				bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up));
				llRightAllTools.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_left));
				if(bottomLayout.getVisibility() == View.VISIBLE){
					bottomLayout.setVisibility(View.GONE);
			        }else{
			        	bottomLayout.setVisibility(View.VISIBLE);
			        }
				if(llRightAllTools.getVisibility()==View.VISIBLE)
					llRightAllTools.setVisibility(View.GONE);
					else 
						llRightAllTools.setVisibility(View.VISIBLE);
				topLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.top_slide_down));
				 if(topLayout.getVisibility() == View.VISIBLE){
					 topLayout.setVisibility(View.GONE);
				 }else{
					 topLayout.setVisibility(View.VISIBLE);
				 }
				PlayerConfig.controlsShown=1;
			
			}
			else
			{
				// The hide animations, followed by the same per-bar flips as the branch above.
				bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down));
				llRightAllTools.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_right));
				if(bottomLayout.getVisibility() == View.VISIBLE){
					bottomLayout.setVisibility(View.GONE);
			        }else{
			        	bottomLayout.setVisibility(View.VISIBLE);
			        }
					if(llRightAllTools.getVisibility()==View.VISIBLE)
						llRightAllTools.setVisibility(View.GONE);
						else 
							llRightAllTools.setVisibility(View.VISIBLE);
					topLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.top_slide_up));
					 if(topLayout.getVisibility() == View.VISIBLE){
						 topLayout.setVisibility(View.GONE);
					 }else{
						 topLayout.setVisibility(View.VISIBLE);
					 }
				PlayerConfig.controlsShown=0;

			}
		
			}

			return false;
		}
	}

	/**
	 * Locks the controls: the right tools become INVISIBLE, keeping their space, and the top and
	 * bottom bars are flipped rather than forced hidden, so bars that were already hidden become
	 * visible. The unlock button is then shown and screenLocked set.
	 */
	class LockClickListener implements View.OnClickListener {

		final VideoView activity;

		LockClickListener(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_down));
			llRightAllTools.setVisibility(View.INVISIBLE);

			if(bottomLayout.getVisibility() == View.VISIBLE){
				bottomLayout.setVisibility(View.GONE);
	        }else{
	        	bottomLayout.setVisibility(View.VISIBLE);
	        }
			topLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.top_slide_up));
			 if(topLayout.getVisibility() == View.VISIBLE){
				 topLayout.setVisibility(View.GONE);
			 }else{
				 topLayout.setVisibility(View.VISIBLE);
			 }
			 unlockButton.setVisibility(View.VISIBLE);
			 PlayerConfig.screenLocked=55;
		}

	}

	/**
	 * Reverses the lock: hides the unlock button, shows the right tools and flips the top and
	 * bottom bars back with the show animations.
	 */
	class UnlockClickListener implements View.OnClickListener {

		final VideoView activity;

		UnlockClickListener(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			 unlockButton.setVisibility(View.GONE);
			 llRightAllTools.setVisibility(View.VISIBLE);

			bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up));
			 if(bottomLayout.getVisibility() == View.VISIBLE){
				 bottomLayout.setVisibility(View.GONE);
		        }else{
		        	bottomLayout.setVisibility(View.VISIBLE);
		        }
				topLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.top_slide_down));
				 if(topLayout.getVisibility() == View.VISIBLE){
					 topLayout.setVisibility(View.GONE);
				 }else{
					 topLayout.setVisibility(View.VISIBLE);
				 }
		
				 // Unlocking sets controlsShown to 1 so the next touch plays the hide animations.
				 PlayerConfig.screenLocked=0;
				 PlayerConfig.controlsShown=1;
		}

	}
	



	/**
	 * Ticks once a second to move the seek bar and elapsed time. While playing it reposts itself.
	 * When stopped, it rewinds to 0 and restarts unless PlayerConfig.userPaused is 1, so the
	 * video loops until the user pauses it. It runs only while the screen is resumed: onPause
	 * removes it and onResume posts it again.
	 */
	private Runnable onEverySecond = new Runnable() {
		@Override
		public void run() {
			if(seekBar != null) {
				// The progress is the current position in milliseconds, matching the
				// duration-based max set by the prepared listeners.
				seekBar.setProgress(videoView.getCurrentPosition());
				startTimeText.setText(formatTime(videoView.getCurrentPosition(), true));
			}
			if(videoView.isPlaying()) {
					seekBar.postDelayed(onEverySecond, 1000);
			} else
			{
					if(PlayerConfig.userPaused!=1){
					// Rewinding to 0 and starting again makes the video loop on this screen rather
					// than advancing to the next row.
					videoView.seekTo(0);
					videoView.start();
					seekBar.postDelayed(onEverySecond, 1000);	
					}
			}
		}
	};


	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the cursor closed before its database, undoing what
		// onCreate set up.
		unregisterReceiver(batteryReceiver);
		cursor.close();
		videoDatabase.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes every pending post of onEverySecond, so no tick runs while the screen is paused.
		seekBar.removeCallbacks(onEverySecond);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, so a tick is posted at start besides the one the
		// prepared listener posts.
		seekBar.postDelayed(onEverySecond, 1000);
	}

	class BatteryReceiver extends BroadcastReceiver {

		final VideoView activity;

		BatteryReceiver(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
	}
	/**
	 * A click on the bottom bar only sets it visible, and the bar stays visible until another
	 * handler flips it.
	 */
	class BottomLayoutClickListener implements View.OnClickListener {

		final VideoView activity;

		BottomLayoutClickListener(VideoView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			bottomLayout.setVisibility(View.VISIBLE);
			
		}

	}
}
