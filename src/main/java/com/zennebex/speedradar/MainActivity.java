/*
 * Runs a full-screen camera preview with an overlay of speed, limit, unit, date and time read from
 * MyPrefs, plus crosshair lines the user drags by touch. onCreate binds the views, opens the
 * camera, stacks a CamSurfaceView under the ll_main overlay and prepares the policy, what's-new
 * and exit dialogs. onPause releases the camera and cancels the pending ad task; onResume reopens
 * the camera, rebuilds the preview stack and schedules an interstitial ten seconds later. snap
 * takes a picture, and jpegCallback shows landscape shots in a stamped dialog whose OK button
 * renders it to a bitmap for saveimage to store as JPEG and hand to the media scanner. The popup
 * menu and the back key lead to the gallery, setup, sharing and exit flows.
 */
package com.zennebex.speedradar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.speedradar.volley_works.ConnectionCheck;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
public class MainActivity extends Activity implements AnimationListener,
		OnClickListener, OnTouchListener,
		MediaScannerConnectionClient {
	// Request code for the pre-KitKat chooser started by showphoto; it differs from the KitKat
	// code so a returned result can be matched to the picker that produced it.
	private static final int GALLERY_INTENT_CALLED = 2;

	// Request code for showphoto's ACTION_OPEN_DOCUMENT picker on KitKat and later.
	private static final int GALLERY_KITKAT_INTENT_CALLED = 3;

	// Static, so shared by every instance: onCreate fills these with the display size, and
	// jpegCallback later overwrites them with dimensions taken from the captured picture.
	private static int mt_width = 0, mt_height = 0;

	Animation animRotate, animtopdwn;

	private Display mt_display = null;
	// Static like the text views and mPreview below, so these references outlive a single activity
	// instance; each onCreate rebinds them through initialized.
	static FrameLayout preview;
	View view;
	Bitmap mt_camera_Bitmap, bitmap;
	LinearLayout topdwn_ll;
	View horizonview, vertiview;
	RelativeLayout ll_main, cameralyout;
	File mt_storagePath;
	ImageView capture, popup, iv_promotedappimage, circlerotate;
	// Filled by onCreate and setdatentime from stored preferences, not from live sensor or clock
	// data after the first save.
	static TextView time, date, speedset, limitset, kmh;
	static CamSurfaceView mPreview;
	float x;
	PackageManager pm;
	Camera.Parameters para;
	private Camera mCamera;
	Button bt_yes, bt_no;
	String playstorelink, backcampid;
	AlertDialog alertDialog;
	MyPrefs myPrefs;
	Interstitial interstitial_Ad;
	ArrayList<String> fileList = new ArrayList<String>();
	Drawable mDrawable;
	// Names returned by File.list for the photo folder when the gallery menu item is tapped.
	public String[] allFiles;
	// Absolute path of the first listed photo, built by the gallery handler and read by startScan.
	private String SCAN_PATH;
	Dialog myDialog;

	// onScanCompleted disconnects this connection and clears it once a scan reports back.
	private MediaScannerConnection conn;

	// Created during field initialisation on the main thread, so the posted ad task runs there;
	// onResume posts it and onPause removes it.
	Handler handler= new Handler();

	// Loads the interstitial ad on the UI thread and shows it once loaded
	Runnable mShowFullPageAdTask = new Runnable() {
		@Override
		public void run() {
			// The handler already runs on the main thread, so this inner Runnable executes at once
			// rather than being queued elsewhere.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {


					// showAd is tried right after loadAd in case an ad is already available;
					// otherwise the loaded callback registered just below shows it when loading
					// finishes.
					interstitial_Ad.loadAd();

					if (interstitial_Ad.isAdLoaded()) {
						interstitial_Ad.showAd();
					}
					interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
						@Override
						public void adLoaded() {
							// The ad is ready. You can now display it.
							if (interstitial_Ad.isAdLoaded()) {
								interstitial_Ad.showAd();
							}
						}
					});

					interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
						@Override
						public void adOpened() {

						}
					});

					interstitial_Ad.setOnAdClickedCallback(new OnAdClicked() {
						@Override
						public void adClicked() {

						}
					});

					interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
						@Override
						public void onAdClosed() {

						}
					});

					interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
						@Override
						public void adError(String s) {

						}
					});
				}
			});
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise the platform
		// throws, so the order of these three calls matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// The interstitial is created once per activity instance; mShowFullPageAdTask reuses this
		// same object each time onResume schedules it.
		interstitial_Ad=new Interstitial(MainActivity.this,"YOUR_APPNEXT_PLACEMENT_ID");
		interstitial_Ad.loadAd();
		interstitial_Ad.showAd();
		interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
			@Override
			public void adLoaded() {
				// The ad is ready. You can now display it.
			}
		});

		interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
			@Override
			public void adOpened() {

			}
		});

		interstitial_Ad.setOnAdClickedCallback(new OnAdClicked() {
			@Override
			public void adClicked() {

			}
		});

		// Reloading on close keeps an ad prepared for the next showing scheduled by onResume.
		interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
			@Override
			public void onAdClosed() {
				System.out.println("adclosed");
				interstitial_Ad.loadAd();
			}
		});

		interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
			@Override
			public void adError(String s) {

			}
		});

		// Uses the deprecated Display size getters, hence the deprecation suppression on onCreate.
		mt_display = getWindowManager().getDefaultDisplay();
		mt_width = mt_display.getWidth();
		mt_height = mt_display.getHeight();
		myPrefs = new MyPrefs(MainActivity.this);

		// The policy dialog reappears on every launch until it is accepted with its "don't show
		// again" box ticked.
		if (!myPrefs.isPolicyRead())
			policyAlert();

		// "0" means the what's-new dialog has not been confirmed; its Ok button stores "1". Both
		// dialogs can be open together on a first launch.
		if(myPrefs.getisFirstInstalled().equals("0"))
		{
			addInfo();
		}

		// Must precede the code below, since it binds circlerotate, the text views, preview and
		// ll_main that the next steps use.
		initialized();

		// Load the animation like this
		animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate_bottle);
		// Set animation listener
		animRotate.setAnimationListener(this);
		// Start animation
		circlerotate.startAnimation(animRotate);

		// Appending "" turns the stored numbers into strings; the unit label shows "Km/h" only
		// when getKmp() is 1 and "Mph" for any other value.
		speedset.setText(myPrefs.getSpeed() + "");
		limitset.setText(myPrefs.getLimit() + "");
		kmh.setText(myPrefs.getKmp() == 1 ? "Km/h" : "Mph");
		// Create our Preview view and set it as the content of our activity.
		mCamera = getCameraInstance();
		// getCameraInstance can return null when the camera is busy or absent; the preview view is
		// still created and added.
		mPreview = new CamSurfaceView(this, mCamera);
		preview.addView(mPreview);
		// Removing and re-adding ll_main makes it the last child of the FrameLayout, so the
		// overlay draws above the camera surface.
		preview.removeView(ll_main);
		preview.addView(ll_main);

		setdatentime();
		animtopdwn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.topdown);

		// Raises the overlay within its parent and then the preview container within the root
		// layout, keeping both above any sibling views.
		ll_main.bringToFront();
		preview.bringToFront();
		// Set animation listener
		animtopdwn.setAnimationListener(this);
		// Start animation
		topdwn_ll.startAnimation(animtopdwn);

		// to check whether camera is available are not

		pm = this.getPackageManager();
		// The exit dialog views and promoted-app data that alertExit's ad branch uses are built
		// with or without a camera.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// With no camera only an error is logged; setColorEffect is skipped, but the exit
			// dialog below is still prepared.
			Log.e("err", "Device has no camera!");
		} else {
			setColorEffect();

		}
		// Builds the custom exit dialog once per onCreate; alertExit attaches its click listeners
		// each time it shows it.
		setimageForBack();

	}

	// The flag becomes "1" only through the Ok button, so closing the dialog with back leaves it
	// "0" and the dialog returns on the next onCreate.
	private void addInfo() {

		View dialogview=LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_addinfo,null);
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		dialogbuilder.setTitle("What's New in V2.5 ");
		dialogbuilder.setView(dialogview);
		dialogbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myPrefs.setisFirstInstalled("1");
			}
		});
		dialogbuilder.show();


	}

	// Inflates exit_dialog into the field alertDialog, binds its promoted image and yes/no
	// buttons, starts loading the promoted image, and caches the store link and campaign id that
	// alertExit's ad branch combines into one URL.
	private void setimageForBack() {

		alertDialog = new AlertDialog.Builder(MainActivity.this).create();
		view = getLayoutInflater().inflate(R.layout.exit_dialog, null);
		alertDialog.setView(view);

		iv_promotedappimage = (ImageView) view
				.findViewById(R.id.imageview_promotedappimage);
		bt_yes = (Button) view.findViewById(R.id.button_yes);
		bt_no = (Button) view.findViewById(R.id.button_no);

		ImageLoader imageLoader = ApplicationFL.getInstance().getImageLoader();

		imageLoader.get(myPrefs.getPromotedappimage(), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				// Volley's ImageLoader calls onResponse right away, with a null bitmap when the
				// image isn't cached, and again once the download finishes, so the image view may
				// be cleared before it is filled.
				iv_promotedappimage.setImageBitmap(response.getBitmap());
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

		playstorelink = myPrefs.getPromotedappurl();

		backcampid = myPrefs.getBackCampaignAppId();

	}

	// Shows a dialog that cannot be cancelled by back or outside touch; only Accept, Decline or
	// the policy link close it.
	private void policyAlert() {
		myDialog = new Dialog(MainActivity.this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		myDialog.setContentView(R.layout.policy_dialog);
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();

		Window window = myDialog.getWindow();
		// Applied after show() so the dialog window spans the full width with a transparent
		// background around the layout's own shape.
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		final CheckBox dontshowagain = (CheckBox) myDialog
				.findViewById(R.id.dontshowagainpolicy);
		TextView policyRead = (TextView) myDialog.findViewById(R.id.policy_tv);

		String s = "When you click on advertisements delivered by Acme Studio, you will be directed to a third party's webpage " +
				"and we may pass certain of your information to the third parties operating or hosting these pages, including your email address,"
				+ " phone number and a list of the apps on your device. This policy will tell you what data we collect and how we use it for our games and" +
				" apps. For more information on how we collect, use and share your data please read Privacy policy. If you do not wish to receive these ads" +
				" delivered by Acme Studio you can delete the apps any time.";
		String p1 = "Privacy policy";

		// start locates "Privacy policy" inside s; with its 14 characters the three spans cover
		// start to start + 14, making only those words clickable, italic and bold.
		int start = s.indexOf(p1);
		SpannableString spanstr = new SpannableString(s);
		ClickableSpan clickableSpanUnderline = new MyClickableSpan();
		spanstr.setSpan(clickableSpanUnderline, start, start + p1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan italic = new StyleSpan(android.graphics.Typeface.ITALIC);
		spanstr.setSpan(italic, start, start + p1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
		spanstr.setSpan(bold, start, start + p1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		policyRead.setText(spanstr);
		// LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
		// the link would draw but not respond.
		policyRead.setMovementMethod(LinkMovementMethod.getInstance());

		Button accept = (Button) myDialog.findViewById(R.id.acceptPolicy);
		accept.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Accepting without the checkbox only dismisses, so the policy is asked again on
				// the next launch.
				if (dontshowagain.isChecked())

					myPrefs.setPolicyRead(true);
			}
		});
		Button decline = (Button) myDialog.findViewById(R.id.declinePolicy);
		decline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// Declining closes the dialog and ends the activity.
				finish();
			}
		});
	}

	// Draws the policy link in blue with an underline; tapping it dismisses the policy dialog,
	// opens PrivacyPolicyActivity and finishes this activity without recording acceptance.
	private class MyClickableSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);
			ds.setUnderlineText(true);
		}

		@Override
		public void onClick(View textView) {
			myDialog.dismiss();
			Intent i = new Intent(getApplicationContext(),
					PrivacyPolicyActivity.class);
			startActivity(i);
			finish();
		}
	}

	// Shows the stamp's date and time: when all five stored fields are 0 nothing has been saved
	// yet, so the current time is shown and saved; otherwise the saved values are shown, so the
	// stamp stays fixed across launches.
	@SuppressWarnings("static-access")
	private void setdatentime() {
		if (myPrefs.getYear() == 0 && myPrefs.getMonth() == 0
				&& myPrefs.getDay() == 0 && myPrefs.getHour() == 0
				&& myPrefs.getMinute() == 0) {
			Calendar c = Calendar.getInstance();
			// Values are not zero-padded, so 9:05 appears as "9:5"; Calendar.MONTH is zero-based,
			// hence the + 1 for display and storage.
			time.setText(c.get(c.HOUR_OF_DAY) + ":" + c.get(c.MINUTE));
			date.setText(c.get(c.DATE) + "-" + (c.get(c.MONTH) + 1) + "-"
					+ c.get(c.YEAR));

			myPrefs.setYear(c.get(c.YEAR));
			myPrefs.setMonth(c.get(c.MONTH) + 1);
			myPrefs.setDay(c.get(c.DATE));
			myPrefs.setHour(c.get(c.HOUR_OF_DAY));
			myPrefs.setMinute(c.get(c.MINUTE));
		} else {
			time.setText(myPrefs.getHour() + ":" + myPrefs.getMinute());
			date.setText(myPrefs.getDay() + "-" + myPrefs.getMonth() + "-"
					+ myPrefs.getYear());
		}
	}

	// Binds the overlay views; the popup icon routes clicks to onClick, which opens dropdwn, and
	// touches on ll_main go to onTouch, which moves the crosshair.
	@SuppressWarnings("deprecation")
	private void initialized() {

		vertiview = findViewById(R.id.vertiview);
		circlerotate = (ImageView) findViewById(R.id.circle);
		horizonview = findViewById(R.id.horizonview);
		kmh = (TextView) findViewById(R.id.kmh);
		speedset = (TextView) findViewById(R.id.speedset);
		limitset = (TextView) findViewById(R.id.limitset);
		time = (TextView) findViewById(R.id.timeformat);
		date = (TextView) findViewById(R.id.dateformat);
		topdwn_ll = (LinearLayout) findViewById(R.id.animlyout);
		preview = (FrameLayout) findViewById(R.id.cam_p);
		ll_main = (RelativeLayout) findViewById(R.id.ll_main);
		capture = (ImageView) findViewById(R.id.capture);
		popup = (ImageView) findViewById(R.id.popup);
		cameralyout = (RelativeLayout) findViewById(R.id.cameralyout);

		popup.setOnClickListener(this);
		ll_main.setOnTouchListener(this);

	}

	// Camera.open() with no argument opens the first back-facing camera and returns null on a
	// device without one.
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	// Releasing in onPause frees the camera for other apps and is why onResume finds mCamera null
	// and reopens it.
	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
		// Cancels the ad scheduled by onResume so it doesn't fire while the activity is in the
		// background.
		handler.removeCallbacks(mShowFullPageAdTask);
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// Detaches mPreview from the surface holder before release so later surface events don't
			// reach a released camera.
			mPreview.getHolder().removeCallback(mPreview);
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	// After onPause mCamera is null, so the camera is reopened, its colour effect reapplied and
	// the preview rebuilt; on the first launch this block runs only if onCreate failed to open the
	// camera.
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		// Create our Preview view and set it as the content of our activity.
		if (mCamera == null) {
			mCamera = getCameraInstance();
			setColorEffect();
			// Clearing the container and adding a fresh CamSurfaceView followed by ll_main keeps
			// the overlay above the new preview surface.
			preview.removeAllViews();
			mPreview = new CamSurfaceView(MainActivity.this, mCamera);
			preview.addView(mPreview);
			preview.addView(ll_main);
		}

		circlerotate.startAnimation(animRotate);

		topdwn_ll.startAnimation(animtopdwn);

		// Schedules the interstitial ten seconds (10 * 1000 ms) after each resume.
		handler.postDelayed(mShowFullPageAdTask,10*1000);

		setdatentime();
	}

	// Setup's choice as the preview's colour effect: black and white (1) or colored (0). mCamera is
	// null when another app holds the camera, and then there is nothing to set.
	private void setColorEffect() {
		if (mCamera == null) {
			return;
		}
		para = mCamera.getParameters();
		para.setColorEffect(myPrefs.getBlackwhite() == 1 ? Camera.Parameters.EFFECT_MONO
				: Camera.Parameters.EFFECT_NONE);
		mCamera.setParameters(para);
	}

	// Decodes the JPEG bytes into a mutable bitmap; only landscape shots (width greater than
	// height) go through the stamp dialog, while other shots just restart the preview.
	PictureCallback jpegCallback = new PictureCallback() {
		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onPictureTaken(byte[] data, Camera camera) {

			mt_camera_Bitmap = BitmapFactory.decodeByteArray(data, 0,
					data.length);
			System.out.println("camera bitmap " + mt_camera_Bitmap);
			// copy(..., true) returns a mutable bitmap, which later drawing steps can modify.
			mt_camera_Bitmap = mt_camera_Bitmap.copy(
					mt_camera_Bitmap.getConfig(), true);
			mt_width = mt_camera_Bitmap.getWidth();
			mt_height = mt_camera_Bitmap.getHeight();

			if (mt_width > mt_height) {
				// Create a matrix for rotate the image
				Matrix matrix = new Matrix();
				matrix.postRotate(0);

				mt_camera_Bitmap = mt_camera_Bitmap.copy(
						mt_camera_Bitmap.getConfig(), true);
				mt_width = mt_camera_Bitmap.getHeight();
				mt_height = mt_camera_Bitmap.getWidth();
				System.out.println("height is" + mt_height);
				System.out.println("weight is" + mt_width);

				mt_camera_Bitmap = Bitmap.createBitmap(mt_camera_Bitmap, 0, 0,
						mt_camera_Bitmap.getWidth(),
						mt_camera_Bitmap.getHeight(), matrix, true);

				Toast.makeText(getApplicationContext(), "Image Taken",
						Toast.LENGTH_SHORT).show();

				System.out.println("mt_camera is" + mt_camera_Bitmap);


				try {

					// A bottom-aligned, full-width dialog with a transparent background; touches
					// outside it don't close it, so the user must choose OK or Cancel.
					final Dialog dialog = new Dialog(MainActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.text_activity);
					dialog.setCanceledOnTouchOutside(false);

					Window window = dialog.getWindow();
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					window.setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.BOTTOM);
					dialog.show();
					final RelativeLayout imagetaken = (RelativeLayout) dialog
							.findViewById(R.id.imagetaken);
					final TextView dateTime = (TextView) dialog
							.findViewById(R.id.td);
					final TextView speedLimit = (TextView) dialog
							.findViewById(R.id.Sl);

					// The stamp reads the stored date and time from MyPrefs, laid out as
					// day-month-year on one line and hour:minute on the next.
					dateTime.setText(myPrefs.getDay() + "-" + myPrefs.getMonth() + "-"
							+ myPrefs.getYear() + "\n" + myPrefs.getHour() + ":"
							+ myPrefs.getMinute());

					if (myPrefs.getKmp() == 1) {
						speedLimit.setText("Speed : " + myPrefs.getSpeed() + "Km/h\n" + "Limit:"
								+ myPrefs.getLimit());
					} else {
						speedLimit.setText("Speed : " + myPrefs.getSpeed() + "Mph\n" + "Limit :"
								+ myPrefs.getLimit());
					}

					// Setting the photo as imagetaken's background puts the picture and the stamp
					// text views in one layout, which the OK button captures as a single image.
					mDrawable = new BitmapDrawable(getResources(),mt_camera_Bitmap);
					imagetaken.setBackgroundDrawable(mDrawable);

					Button ok = (Button) dialog.findViewById(R.id.ok);
					Button cancel = (Button) dialog.findViewById(R.id.cancel);

					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The drawing cache snapshots imagetaken with the photo and text drawn
							// together; createBitmap makes a copy before the cache is turned off
							// so the saved bitmap survives the cache being freed.
							imagetaken.setDrawingCacheEnabled(true);
							imagetaken.buildDrawingCache(true);
							bitmap = Bitmap.createBitmap(imagetaken.getDrawingCache());
							imagetaken.setDrawingCacheEnabled(false);
							saveimage();
							dialog.dismiss();

						}
					});
					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}


				// Hides the crosshair that snap made visible before the shot.
				horizonview.setVisibility(View.GONE);
				vertiview.setVisibility(View.GONE);

				mCamera.stopPreview();
			}
			// The Camera API stops the preview after takePicture, so this restarts it for every
			// shot, landscape or not.
			mCamera.startPreview();
		}
	};

	// Vertical position given to horizonview while dragging, paired with x for vertiview.
	float y = 0;

	// Shows the crosshair when capture is clickable, then marks it clickable, so every later call
	// takes the first branch; with no camera no picture is taken.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void snap(View b) {

		if (capture.isClickable()) {
			horizonview.setVisibility(View.VISIBLE);
			vertiview.setVisibility(View.VISIBLE);
		} else if (!capture.isClickable()) {
			horizonview.setVisibility(View.GONE);
			vertiview.setVisibility(View.GONE);
		}

		try {
			capture.setClickable(true);

			if (mCamera != null) {
				// Only the JPEG callback is passed; shutter and raw callbacks are null, and any
				// exception from takePicture is printed and ignored.
				mCamera.takePicture(null, null, jpegCallback);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	// Only the popup icon's id is handled; clicks from other views fall through the switch.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.popup: {

				dropdwn();


			}
		}
	}


	// Writes the stamped bitmap into a "Speed Radar Photos" folder at the root of external
	// storage, named by System.currentTimeMillis() with ".jpg", then asks the media scanner to
	// index it.
	private void saveimage()
	{
		File myImage = null;
		try {
			mt_storagePath = new File(Environment
					.getExternalStorageDirectory()
					+ "/Speed Radar Photos/");

			if (!mt_storagePath.exists()) {
				// A failed mkdirs is only logged; the FileOutputStream below then throws, which is
				// caught and reported as "Image not saved".
				if (!mt_storagePath.mkdirs()) {
					Log.e("TravellerLog :: ", "Problem creating Image folder");
				}
			}

			myImage = new File(mt_storagePath, Long.toString(System.currentTimeMillis())
					+ ".jpg");

			FileOutputStream mt_file_out = new FileOutputStream(myImage);
			// JPEG at quality 100; the finally block closes the stream even when compress or flush
			// throws.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mt_file_out);
				mt_file_out.flush();
			} finally {
				mt_file_out.close();
			}
			Toast.makeText(getApplicationContext(),"Image saved in Speed Radar Photos",Toast.LENGTH_SHORT).show();
			// After a successful save the preview restarts and the bitmap's memory is freed,
			// because a new shot creates a new bitmap.
			mCamera.startPreview();
			bitmap.recycle();
			bitmap = null;

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Image not saved",Toast.LENGTH_SHORT).show();
		}

		// From KitKat on, the single new file is scanned, which also opens it in a viewer; earlier
		// versions broadcast ACTION_MEDIA_MOUNTED to trigger a rescan of the whole storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			scanFile(myImage.getAbsolutePath());

		} else {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		}
	}

	// Scans one file; when the scan yields a content Uri, the saved photo is opened with
	// ACTION_VIEW, and the path is logged either way.
	private void scanFile(String imagePath) {
		MediaScannerConnection.scanFile(this,
				new String[] { imagePath }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(final String path,
												final Uri uri) {
						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);
						}
						Log.i("TAG", "Finished scanning " + path);
					}
				});
	}

	// Shows the overflow menu in a PopupWindow anchored under the popup icon; each item performs
	// its action and dismisses the popup.
	@SuppressLint("InflateParams")
	private void dropdwn() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(R.layout.drop_dwn_menu, null);

		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		System.out.println("Pop up Box");

		LinearLayout gallery, setup, about, rate, share, like, more;

		gallery = (LinearLayout) popupView.findViewById(R.id.gag);
		setup = (LinearLayout) popupView.findViewById(R.id.setup);
		about = (LinearLayout) popupView.findViewById(R.id.about);
		rate = (LinearLayout) popupView.findViewById(R.id.Rate);
		share = (LinearLayout) popupView.findViewById(R.id.share);
		like = (LinearLayout) popupView.findViewById(R.id.Like);
		more = (LinearLayout) popupView.findViewById(R.id.More);

		// On older platform versions setOutsideTouchable works only when the popup has a
		// background, hence the empty BitmapDrawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Closes the popup window when touch outside of it - when looses focus
		popupWindow.setOutsideTouchable(true);
		popupWindow.setIgnoreCheekPress();

		gallery.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				mt_storagePath = new File(Environment
						.getExternalStorageDirectory()
						+ "/Speed Radar Photos/");
				if (mt_storagePath.exists()) {
					// File.list gives names in no guaranteed order, so allFiles[0] is whichever
					// photo the file system lists first.
					allFiles = mt_storagePath.list();

					// An empty folder and a missing folder both produce the same "No Images"
					// toast.
					if (allFiles.length >= 1) {
						SCAN_PATH = Environment.getExternalStorageDirectory()
								.toString() + "/Speed Radar Photos/" +allFiles[0];
						startScan();
					}
					else
					{
						Toast.makeText(getApplicationContext(),"No Images In Speed Radar",Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					Toast.makeText(getApplicationContext(),"No Images In Speed Radar",Toast.LENGTH_SHORT).show();
				}

			}
		});
		setup.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Setup starts with CLEAR_TOP and this activity finishes, so coming back runs
				// onCreate again, which rereads the preferences Setup may have changed.
				Intent iSetup = new Intent(getApplicationContext(), Setup.class);
				iSetup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(iSetup);

				popupWindow.dismiss();
				finish();
			}

		});
		about.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				aboutapps();

				popupWindow.dismiss();
			}
		});
		rate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://apps.example/details?id=radar.app"));
				startActivity(i);
				popupWindow.dismiss();

			}
		});
		share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String shareBody = "Loving this app!"
						+ "Get this awesome app from: "
						+ "https://apps.example/details?id=radar.app&hl=en";
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share via"));
				popupWindow.dismiss();
			}
		});
		like.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://social.example/AcmeStudio"));
				startActivity(i);
				popupWindow.dismiss();

			}
		});

		more.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://apps.example/developer?id=Acme+Studio"));
				startActivity(sendIntent);
				popupWindow.dismiss();

			}
		});

		// Drops the menu just below the popup icon, shifted down by 1 pixel.
		popupWindow.showAsDropDown(popup, 0, 1);

	}

	// Scans SCAN_PATH so the media store returns a content Uri for that file, which is then opened
	// in a viewer; this is how the gallery item shows a photo.
	protected void startScan() {
		MediaScannerConnection.scanFile(this, new String[] { SCAN_PATH },
				null, new OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						if (uri != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(uri);
							startActivity(intent);
						}
						Log.i("TAG", "Finished scanning " + path);
					}
				});

	}

	// Below KitKat a chooser for ACTION_GET_CONTENT picks an image; from KitKat on,
	// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE uses the document picker and asks only for Uris
	// that can be opened as streams.
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void showphoto() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),
					GALLERY_INTENT_CALLED);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_INTENT_CALLED);
		}
	}

	// Shows a plain dialog with the copy_right string and a Close button that cancels it.
	protected void aboutapps() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("About");
		builder.setMessage(this.getResources().getString(R.string.copy_right));
		builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
	}

	// Drives the crosshair: down shows both lines, move centres them on the finger, up hides them.
	@SuppressLint({"ClickableViewAccessibility", "NewApi"})
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				horizonview.setVisibility(View.VISIBLE);
				vertiview.setVisibility(View.VISIBLE);
				break;

			case MotionEvent.ACTION_MOVE:
				// Subtracting half the line thickness centres it on the finger; a raw x of 300
				// with a 4-pixel-wide line gives setX(298). Raw coordinates are relative to the
				// screen, so they match the overlay only when ll_main fills the full-screen
				// window.
				x = (int) event.getRawX() - (vertiview.getWidth() / 2);
				System.out.println("x is " + x);
				y = (int) event.getRawY() - (horizonview.getHeight() / 2);
				System.out.println("y is " + y);

				vertiview.setX(x);
				horizonview.setY(y);
				horizonview.setVisibility(View.VISIBLE);
				vertiview.setVisibility(View.VISIBLE);

				break;
			case MotionEvent.ACTION_UP:
				horizonview.setVisibility(View.GONE);
				vertiview.setVisibility(View.GONE);

				break;
		}

		// Returning true for ACTION_DOWN is what keeps the MOVE and UP events of the same gesture
		// coming to this listener.
		return true;

	}

	// Back opens the exit confirmation instead of finishing the activity directly.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onBackPressed() {
		alertExit();

	}

	@Override
	public void onMediaScannerConnected() {
	}

	// Opens the scanned file when a Uri is returned; the finally block always disconnects and
	// clears conn, even if startActivity throws.
	@Override
	public void onScanCompleted(String path, Uri uri) {
		try {
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
			}
		} finally {
			conn.disconnect();
			conn = null;
		}
	}

	// Shows a plain exit dialog when back ads are off ("0") or there is no connection, and
	// otherwise the custom dialog prepared by setimageForBack with the promoted app image.
	@SuppressWarnings("deprecation")
	private void alertExit() {


		// Either condition picks the plain dialog; both ads enabled and a working connection are
		// needed for the promoted-app branch.
		if (myPrefs.getShowbackads().equals("0") || !(new ConnectionCheck(MainActivity.this).isConnectionAvailable())) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog));
			alertDialogBuilder.setTitle("Speed Radar Prank");
			alertDialogBuilder
					.setMessage("Do you want to exit ?")
					.setIcon(R.mipmap.ic_launcher)
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {


									dialog.dismiss();
									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.cancel();
								}
							})
					.setNeutralButton("More apps",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

									dialogInterface.dismiss();
									Intent iMoreApps = new Intent(Intent.ACTION_VIEW,
											Uri.parse("https://apps.example/developer?id=Acme+Studio"));
									startActivity(iMoreApps);

								}
							});

			// This local dialog shadows the field alertDialog, which holds the custom exit dialog
			// used only by the other branch.
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		} else {
			// setOnClickListener replaces the previous listener, so attaching these on every back
			// press doesn't stack handlers.
			iv_promotedappimage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the cached store link with the campaign id appended as the
					// backappCampaignId query parameter.
					Intent campaignApps = new Intent(Intent.ACTION_VIEW,
							Uri.parse(playstorelink+"?backappCampaignId="+backcampid));
					startActivity(campaignApps);
				}
			});

			bt_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					finish();
				}
			});
			bt_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();

				}
			});
			// Shows the same dialog instance built in setimageForBack, so its promoted image stays
			// loaded between back presses.
			alertDialog.show();

		}
	}

}
