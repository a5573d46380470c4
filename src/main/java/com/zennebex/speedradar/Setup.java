/*
 * Lets the user set the speed, limit, unit, black-and-white or colored look, and a date and time,
 * each edited in its own dialog and written straight to MyPrefs. Speed, limit and unit changes are
 * also pushed at once into static text views on MainActivity. The date and time are only stored,
 * and setcurrentdateandtime reads them back the next time the activity is created. onCreate must
 * look up the views before adlisten attaches click handlers, and must create prefs before the
 * stored date and time are loaded. Interstitial ads are requested on creation and again ten
 * seconds after each resume, and Back returns to a new MainActivity.
 */
package com.zennebex.speedradar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.util.Calendar;

/**
 *  This activity is used for doing setup work.
 *
 *
 */
public class Setup extends Activity {
    /**
     *  This is used for referencing the setup in main screen.
     * */
    TextView unit,speed,blackandwhite,limit,datepick,timelyout;
    /**
     * Used for storing previous settings which is used user
     * */
    MyPrefs prefs;
    RadioGroup radioGp;
    /**
     * used for storing the speed value.
     * */
    EditText editspeed,editlimit;
    /**
     * To load the Interstitial InterstitialAd Ads from admob
     * */
    InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    /**
     * Request codes for showDialog that onCreateDialog switches on to pick a picker; the two
     * values must differ, because that switch chooses the dialog by id alone.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Start values for the date and time pickers, filled once by setcurrentdateandtime during
     * onCreate; the month here is 0-based as Calendar and DatePickerDialog use it, unlike the
     * 1-based month kept in prefs.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Click counter shared by the speed and limit handlers, each of which resets it to 0 at its
     * own threshold.
     */
    int count = 0;
    private int hour;
    private int minute;
    Interstitial interstitial_Ad;

    static final int TIME_DIALOG_ID = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize AppLovin SDK
        AppLovinSdk.initializeSdk(this);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.setup);
        // Created before setcurrentdateandtime, which reads the stored date and time through it;
        // MyPrefs uses the context only to open its preferences file.
        prefs= new MyPrefs(getApplicationContext());

        // findview has to run first because adlisten attaches listeners to the views it looks up,
        // and calling it earlier would hit null views.
        findview();
        adlisten();
        setcurrentdateandtime();
        // Loads and immediately asks to show an interstitial; the callbacks below are attached
        // only after showAd has been called.
        interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial_Ad.loadAd();
        interstitial_Ad.showAd();


            interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded() {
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
                    System.out.println("alexclosed");
                    // Starts loading a fresh ad once the current one closes, so a later showAd has
                    // one ready.
                    interstitial_Ad.loadAd();
                }
            });

            interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                }
            });

    }

    /**
     *
     *  For setting current Date ,Month ,Year etc. By default we set the date as current
     *  date . In future the user would have changed the date so we are storing that date
     *  and reloading that date.
     * */

    private void setcurrentdateandtime() {
        // All five values read as 0 when never stored, so all-zero is taken as nothing saved yet
        // and the current moment is used; a saved time of 00:00 with no saved date also lands here
        // and is replaced by now.
        if(prefs.getYear()==0&&prefs.getMonth()==0 && prefs.getDay()==0 && prefs.getHour()==0 && prefs.getMinute()==0 )
        {
        // get a calendar instance, which defaults to "now"
        Calendar c = Calendar. getInstance();
         year = c .get(Calendar. YEAR);
         month = c. get(Calendar. MONTH);
         day = c. get(Calendar. DAY_OF_MONTH);
        hour = c. get(Calendar. HOUR_OF_DAY);
        minute = c. get(Calendar. MINUTE);
        }
        else
        {
            year=prefs.getYear();
            // onDateSet stores the month 1-based, so 1 is subtracted to get the 0-based month
            // DatePickerDialog expects: picking March gives selectedMonth 2, stored as 3, reloaded
            // here as 2.
            month=prefs.getMonth()-1;
            day=prefs.getDay();
            hour=prefs.getHour();
            minute=prefs.getMinute();
        }
    }

    /**
     * This method contains to the onclicklistener for the buttons
     * */
    private void adlisten()
    {
        datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog calls onCreateDialog only the first time an id is shown and then
                // reuses that dialog, so the picker starts from the fields as they were at that
                // first creation.
                showDialog(DATE_DIALOG_ID);

            }
        });
        timelyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID);

            }
        });
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speed taps count 1, 2, then the third tap resets to 0; the limit handler below
                // increments the same counter but resets when it reaches 2.
                count++;
                if(count==3)
                {
                    count=0;
                }
                speeddilog();
            }
        });
        limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                if(count==2)
                {
                    count=0;

                }
                limitdilog();
            }
        });
        unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitdilog();

            }
        });
        blackandwhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                blackwhite();

            }
        });


    }

    /**
     * Writes the picked date to prefs only; the year, month and day fields stay unchanged, so the
     * new date becomes the picker's start value only after setcurrentdateandtime runs in a later
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        /**
         * @param view
         *            the picker associated with the dialog
         * @param selectedYear
         *            the selected year
         * @param selectedMonth
         *            the selected month (0-11)
         * @param selectedDay
         *            the selected day of the month (1-31, depending on
         *            month)
         */
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            prefs.setYear(selectedYear);
            // DatePicker gives months as 0 to 11, so December, 11, is saved as 12.
            prefs.setMonth(selectedMonth+1);
            prefs.setDay(selectedDay);


        }


    };

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        /**
         * @param view      The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minuteoftheday    The minute that was set.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteoftheday) {

            // hourOfDay is 0 to 23 whatever display mode the dialog uses, so 7 PM is stored as 19.
            prefs.setHour(hourOfDay);
            prefs.setMinute(minuteoftheday);


        }
    };
    /**
     *  This will fetch the value for user for displaying in blackandwhite or colored.
     * */

    protected void blackwhite() {

        // Each call builds a new dialog; the no-title request must come before setContentView.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.black_white);
        // Touching outside does not close it, so the user leaves through the OK button or Back.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // A transparent window background with wrap-content size lets the layout's own shape show
        // instead of a full-width dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        RadioGroup rgEffect =(RadioGroup)dialog.findViewById(R.id.radiooblack);

        // 1 means black-and-white and 0 colored; MyPrefs defaults this to 1, so a first open
        // preselects black-and-white.
        if(prefs.getBlackwhite()==1)
        {
            rgEffect.check(R.id.radio_black);
        }
        else
        {
            rgEffect.check(R.id.radio_colored);

        }
        // Attached after the preselection, so that initial check writes nothing; each later change
        // is committed at once, which leaves OK only closing the dialog.
        rgEffect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.radio_black:

                        prefs.setBlackwhite(1);
                        break;
                    case R.id.radio_colored:

                        prefs.setBlackwhite(0);
                        break;
                    default:
                        break;

                }
            }
        });

        Button ok = (Button) dialog.findViewById(R.id.okbt);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     *
     *  This is for seting unit Km/hr or Mph. Only one unit will be appear.
     * */
    protected void unitdilog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unitset);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        RadioGroup rgUnit =(RadioGroup)dialog.findViewById(R.id.radiogp);

        // Preselects from the stored unit; selecting a button stores it and relabels MainActivity.kmh.
        if(prefs.getKmp()==1)
        {
            rgUnit.check(R.id.radio_kmh);
        }
        else
        {
            rgUnit.check(R.id.radio_mph);

        }
        // Attached after the preselecting check, so just opening the dialog neither writes the
        // unit nor relabels the main screen.
        rgUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId)
                {
                    case R.id.radio_kmh:

                        prefs.setKmp(1);
                        // MainActivity.kmh is a static view reference and must be non-null here,
                        // or this line throws a NullPointerException.
                        MainActivity.kmh.setText("Km/h");
                        break;
                    case R.id.radio_mph:

                        prefs.setKmp(0);
                        MainActivity.kmh.setText("Mph");
                        break;
                    default:
                        break;

                }
            }
        });

        Button ok = (Button) dialog.findViewById(R.id.okbt);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     *  This will provide a dialog box for user to fix the limit.
     * */
    protected void limitdilog() {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.limit);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The field is reassigned on each open, so the save handler reads the text box of the
        // dialog currently showing.
        editlimit = (EditText)dialog.findViewById(R.id.editlimit);
        editlimit.setText(""+prefs.getLimit());

        Button limit =(Button) dialog.findViewById(R.id.limitsave);

        limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is saved with no parsing or range check, so an empty box is stored
                // and shown as an empty string; the static limitset view on MainActivity is
                // updated in the same click.
                MainActivity.limitset.setText(editlimit.getText().toString());
                prefs.setLimit(editlimit.getText().toString());
                dialog.dismiss();

            }
        });


    }

    /*
    *
    * This will provide a dialog box to user.where user can store his speed.
    * */

    protected void speeddilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speed);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        editspeed = (EditText)dialog.findViewById(R.id.editspeed);
        // Prefilled from prefs, which yields 150 when no speed has been saved.
        editspeed.setText(""+prefs.getSpeed());
        Button speed = (Button) dialog.findViewById(R.id.speed);
        speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the limit dialog: the unparsed text goes to MainActivity.speedset
                // and to prefs, then the dialog closes.
                MainActivity.speedset.setText(editspeed.getText().toString());
                prefs.setSpeed(editspeed.getText().toString());
                System.out.println("EditText Value"+editspeed.getText().toString());
                dialog.dismiss();

            }
        });

    }

    /**
     * Looks up the setup views
     * */
    private void findview() {
        unit =(TextView)findViewById(R.id.unit);
        speed =(TextView)findViewById(R.id.speed);
        limit =(TextView)findViewById(R.id.limit);
        blackandwhite =(TextView)findViewById(R.id.blackandwhite);
        datepick =(TextView)findViewById(R.id.datepick);
        timelyout =(TextView)findViewById(R.id.timelyout);
    }
    /**
     * Reached through the managed showDialog mechanism; any id other than the two constants yields
     * null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month, day);


            case TIME_DIALOG_ID:

                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);

        }
        return null;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows a full page ad after a delay
     */
    Handler handler = new Handler();
    /**
     * Runs 10 seconds after each onResume; the Handler was created on the main thread along with
     * the activity, so runOnUiThread executes the body straight away on that thread.
     */
    Runnable mShowFullPageAdTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows at once if an ad is already loaded; otherwise the adLoaded callback
                    // set next shows it when loading finishes.
                    interstitial_Ad.loadAd();
                    if (interstitial_Ad.isAdLoaded()) {
                        interstitial_Ad.showAd();
                }
                // These callbacks replace the ones set in onCreate, so once this task has run,
                // closing an ad no longer starts a reload.
                interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
                    @Override
                    public void adLoaded() {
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
                    public void adError(String error) {
                    }
                });

                }
            });
        }
      };
    /**
     * Schedules the full page ad
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume and removed in onPause, so at most one task is pending and none
        // fires while the activity is in the background.
        handler.postDelayed(mShowFullPageAdTask, 10000); //pop up after 10 seconds
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(mShowFullPageAdTask); // remove the callbacks
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new MainActivity before this activity finishes, whatever lies below
        // it in the back stack; super.onBackPressed then runs on an activity already finishing.
        Intent intent = new Intent(Setup.this,MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();

    }
}
