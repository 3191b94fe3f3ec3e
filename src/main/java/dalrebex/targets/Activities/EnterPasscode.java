/*
 * Gates entry to the app behind a four-digit code typed on an on-screen keypad, then sends the
 * user on according to the check-in state stored in preferences. The int codeLength and the four
 * digit TextViews hold the entry state between presses: each digit listener writes into the slot
 * that codeLength points at, and the delete listener steps back. On the fourth digit the slots are
 * joined and compared with the stored "passcode", but only while "create_passcode" is stored as
 * "true". A match calls onPasscodeSuccess; a mismatch shows a timed banner and clears the entry.
 * onPasscodeSuccess compares stored dates with getCurrentTimeStamp to either resume the day in
 * MainActivity or reset the daily preferences and open SelectUserActivity or CheckInActivity,
 * while the forgot link drops the create_passcode flag and opens LicenseActivity.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keypad screen that owns the entry state and the routing after a correct code; every listener
 * below reads and writes the same instance fields.
 */
public class EnterPasscode extends Activity{

	/**
	 * Three font weights loaded from assets in onCreate: 35 for the digit slots and forgot link,
	 * 65 for the keypad buttons, 45 for the prompts and the banner text.
	 */
	Typeface helvetica35Face, helvetica65Face, helvetica45Face;
	/**
	 * passOne to passFour are the digit slots, and their text is the only record of the digits
	 * typed; it is read back and concatenated when the fourth digit arrives.
	 */
	TextView txtOne, passOne, passTwo, passThree, passFour, passcodeTxt, forgotTxt;
	Button oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn;
	/**
	 * toastLayout is a banner inside the layout that carries the invalid-code message in place of
	 * a system Toast.
	 */
	RelativeLayout	toastLayout, indicatorLayout;
	ImageButton toastCloseBtn, delBtn;
	TextView toastTxt;
	LinearLayout buttons;

	/**
	 * Preferences file that holds the passcode, its enabled flag and the daily check-in values
	 * that onPasscodeSuccess reads and resets; editor is only used by the forgot link.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Rebuilt from the four slots on each fourth digit, and empty until then.
	 */
	String passcode = "";
	String prefName = "IVY_Traders";
	/**
	 * Count of digits entered, from 0 to 3 between presses. A fourth digit is handled without
	 * incrementing, so the count never reaches 4: the entry is accepted or reset to 0, or it stays
	 * at 3 when create_passcode exists with a value other than "true", and then the next digit
	 * overwrites the fourth slot.
	 */
	int codeLength = 0;

    ImageView animImg;
    /**
     * Frame animation taken from animImg's background in onCreate.
     */
    AnimationDrawable frameAnimation;
    
    /**
     * Database helper whose customer tables onPasscodeSuccess empties before a fresh check-in.
     */
    DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content is set, or Android throws, which is why
		// both window calls come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
		pref = getSharedPreferences(prefName, 0);
		db = new DatabaseHandler(this);
		
		// initialize custom fonts
		helvetica35Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-35-thin.otf");
		helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
		helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
		
		// close the app when started with the exit extra
    	if(getIntent().getExtras() != null){
    		if("exit".equals(getIntent().getStringExtra("Exit"))){
    			// finish() closes only this activity; System.exit(0) then ends the whole process,
    			// so the layout below is never built for an exit launch.
    			this.finish();
    			System.exit(0);
    		}	
    	}
		
		// Inflated only after the exit check, so the views looked up below exist from here on.
		setContentView(R.layout.activity_enter_passcode);

		// Both overlays start hidden; the banner is made visible only by a wrong or unusable code.
		indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
    	indicatorLayout.setVisibility(View.GONE);
    	animImg = (ImageView) findViewById(R.id.anim_img);
    	animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
    	frameAnimation = (AnimationDrawable) animImg.getBackground();
    	
    	toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
    	toastLayout.setVisibility(View.GONE);
    	toastTxt = (TextView) findViewById(R.id.toast_txt);
    	toastTxt.setTypeface(helvetica45Face);
    	toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
    	// Closes the banner before its timer does; the visibility check makes a repeated tap
    	// harmless.
    	toastCloseBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(toastLayout.getVisibility() == View.VISIBLE)
					toastLayout.setVisibility(View.GONE);
			}
		});

		txtOne = (TextView) findViewById(R.id.textview_one);
		txtOne.setTypeface(helvetica45Face);


		// All ten digit buttons share one typeface and get their own listener further down.
		oneBtn = (Button) findViewById(R.id.one_btn);
		twoBtn = (Button) findViewById(R.id.two_btn);
		threeBtn = (Button) findViewById(R.id.three_btn);
		fourBtn = (Button) findViewById(R.id.four_btn);
		fiveBtn = (Button) findViewById(R.id.five_btn);
		sixBtn = (Button) findViewById(R.id.six_btn);
		sevenBtn = (Button) findViewById(R.id.seven_btn);
		eightBtn = (Button) findViewById(R.id.eight_btn);
		nineBtn = (Button) findViewById(R.id.nine_btn);
		zeroBtn = (Button) findViewById(R.id.zero_btn);

		oneBtn.setTypeface(helvetica65Face);
		twoBtn.setTypeface(helvetica65Face);
		threeBtn.setTypeface(helvetica65Face);
		fourBtn.setTypeface(helvetica65Face);
		fiveBtn.setTypeface(helvetica65Face);
		sixBtn.setTypeface(helvetica65Face);
		sevenBtn.setTypeface(helvetica65Face);
		eightBtn.setTypeface(helvetica65Face);
		nineBtn.setTypeface(helvetica65Face);
		zeroBtn.setTypeface(helvetica65Face);

		delBtn = (ImageButton) findViewById(R.id.del_btn);

		passOne = (TextView) findViewById(R.id.pass_one);
		passOne.setTypeface(helvetica35Face);
		passTwo = (TextView) findViewById(R.id.pass_two);
		passTwo.setTypeface(helvetica35Face);
		passThree = (TextView) findViewById(R.id.pass_three);
		passThree.setTypeface(helvetica35Face);
		passFour = (TextView) findViewById(R.id.pass_four);
		passFour.setTypeface(helvetica35Face);

		forgotTxt = (TextView) findViewById(R.id.forgot_txt);
		forgotTxt.setTypeface(helvetica35Face);
		passcodeTxt = (TextView) findViewById(R.id.passcode_txt);
		passcodeTxt.setTypeface(helvetica45Face);

		buttons = (LinearLayout) findViewById(R.id.buttons);

		// Slots start blank to match codeLength 0, and each is later filled with exactly one
		// character, so a full entry is always four characters.
		passOne.setText("");
		passTwo.setText("");
		passThree.setText("");
		passFour.setText("");
		
		// Every digit button repeats these steps with its own digit. Pressing 1, 2, 3, 4 moves
		// codeLength 0→1→2→3 while filling passOne to passThree; the 4 press then fills passFour,
		// builds "1234" and checks it against the stored passcode.
		oneBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These are separate ifs, not else-ifs, but only one can match because codeLength
				// does not change until the end of the handler.
				if(codeLength == 0)	
					passOne.setText("1");
				if(codeLength == 1)	
					passTwo.setText("1");
				if(codeLength == 2)
					passThree.setText("1");
				// Digits one to three reach the trailing else, which only increments codeLength;
				// the fourth digit never increments it.
				if(codeLength == 3){
					passFour.setText("1");
					// Built from the displayed text, so a digit cleared by delete and typed again
					// counts with its new value.
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					// A missing create_passcode key is handled like a wrong code below. When the
					// key exists with any value other than "true", nothing happens and codeLength
					// stays at 3.
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		// The default "" never equals a four-character entry, so an absent
				    		// stored passcode always takes the invalid branch.
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			// Only the button that completed the match is disabled, so a
				    			// second tap on it cannot call onPasscodeSuccess again while the
				    			// activity finishes.
				    			oneBtn.setEnabled(false);
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			// A Handler created on the main thread posts back to it and hides
				    			// the banner 3000 ms later. If a second failure comes within those
				    			// 3 seconds, the first timer still fires, so the banner can vanish
				    			// sooner than 3 seconds after the latest failure.
				    			new Handler().postDelayed(new Runnable() {
					    		    @Override
					    		    public void run() {
					    		    	toastLayout.setVisibility(View.GONE);
					    			}
				    			}, 3000);
				    			// Resetting the count together with the slots makes the next press
				    			// write into passOne again.
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		// Same banner and reset as a wrong code, used when no create_passcode key
			    		// is stored at all.
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
			    	}

				} else
					codeLength++;
			}
		});

		// Same entry and check steps as the 1 button, writing "2".
		twoBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("2");
				if(codeLength == 1)	
					passTwo.setText("2");
				if(codeLength == 2)		
					passThree.setText("2");

				if(codeLength == 3){
					passFour.setText("2");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)){
				    			// Disabling twoBtn leaves the other nine digits enabled until the
				    			// activity finishes.
				    			twoBtn.setEnabled(false);
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
						    		    @Override
						    		    public void run() {
						    		    	toastLayout.setVisibility(View.GONE);
						    			}
					    			}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

					}
				}, 0);
			}
		});

		// Same flow with "3"; a match disables only threeBtn.
		threeBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("3");
				if(codeLength == 1)	
					passTwo.setText("3");
				if(codeLength == 2)		
					passThree.setText("3");
				if(codeLength == 3){
					passFour.setText("3");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			threeBtn.setEnabled(false);
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
						    		    	toastLayout.setVisibility(View.GONE);
						    			}
					    			}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "4"; a match disables only fourBtn.
		fourBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("4");
				if(codeLength == 1)	
					passTwo.setText("4");
				if(codeLength == 2)		
					passThree.setText("4");
				if(codeLength == 3){
					passFour.setText("4");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			fourBtn.setEnabled(false); 
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "5"; a match disables only fiveBtn.
		fiveBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("5");
				if(codeLength == 1)	
					passTwo.setText("5");
				if(codeLength == 2)		
					passThree.setText("5");
				if(codeLength == 3){
					passFour.setText("5");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			fiveBtn.setEnabled(false); 
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "6"; a match disables only sixBtn.
		sixBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("6");
				if(codeLength == 1)	
					passTwo.setText("6");
				if(codeLength == 2)		
					passThree.setText("6");
				if(codeLength == 3){
					passFour.setText("6");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			sixBtn.setEnabled(false); 
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}
				} else
					codeLength++;
			}
		});

		// Same flow with "7"; a match disables only sevenBtn.
		sevenBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("7");
				if(codeLength == 1)	
					passTwo.setText("7");
				if(codeLength == 2)		
					passThree.setText("7");
				if(codeLength == 3){
					passFour.setText("7");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			sevenBtn.setEnabled(false);
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "8"; a match disables only eightBtn.
		eightBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("8");
				if(codeLength == 1)	
					passTwo.setText("8");
				if(codeLength == 2)		
					passThree.setText("8");
				if(codeLength == 3){
					passFour.setText("8");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			eightBtn.setEnabled(false);
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "9"; a match disables only nineBtn.
		nineBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("9");
				if(codeLength == 1)	
					passTwo.setText("9");
				if(codeLength == 2)		
					passThree.setText("9");
				if(codeLength == 3){
					passFour.setText("9");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			nineBtn.setEnabled(false); 
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
				    			}
				    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Same flow with "0"; the stored value is compared as a string, so a leading 0 is kept, as
		// in "0123".
		zeroBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				if(codeLength == 0)		
					passOne.setText("0");
				if(codeLength == 1)	
					passTwo.setText("0");
				if(codeLength == 2)		
					passThree.setText("0");
				if(codeLength == 3){
					passFour.setText("0");
					passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
					if( pref.contains("create_passcode") ) {
				    	if( pref.getString("create_passcode", "").equals("true") ) {
				    		if(pref.getString("passcode", "").equals(passcode)) {
				    			zeroBtn.setEnabled(false); 
				    			onPasscodeSuccess();
				    		} else {
				    			toastLayout.setVisibility(View.VISIBLE);
				    			toastTxt.setText("Invalid Passcode.");
				    			new Handler().postDelayed(new Runnable() {
				    		    @Override
				    		    public void run() {
					    		    toastLayout.setVisibility(View.GONE);
				    		    	}
					    		}, 3000);
				    			codeLength = 0;
				    			passOne.setText("");
				    			passTwo.setText("");
				    			passThree.setText("");
				    			passFour.setText("");
				    		}
				    	}
					} else {
			    		toastLayout.setVisibility(View.VISIBLE);
			    		toastTxt.setText("Invalid Passcode.");
			    		new Handler().postDelayed(new Runnable() {
			    		    @Override
				    		    public void run() {
				    		    	toastLayout.setVisibility(View.GONE);
			    			}
			    			}, 3000);
			    		codeLength = 0;
			    		passOne.setText("");
			    		passTwo.setText("");
			    		passThree.setText("");
			    		passFour.setText("");
					}

				} else
					codeLength++;
			}
		});

		// Deletes the last digit entered. Digit k sits in slot k, so with codeLength 2 passTwo is
		// cleared and the count drops to 1.
		delBtn.setOnClickListener(new OnClickListener() {    			
			@Override
			public void onClick(View v) {
				// At 0 nothing is cleared, which keeps codeLength from going negative.
				if(codeLength != 0){
					// passFour needs no branch because codeLength is never 4 between presses.
					if(codeLength == 3){
						passThree.setText("");
					}
					if(codeLength == 2){
						passTwo.setText("");
					}
					if(codeLength == 1){
						passOne.setText("");
					}

					codeLength--;
				}

			}
		});

		forgotTxt.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Removing create_passcode makes later fourth digits take the invalid branch until
				// the key is stored again; commit() writes before LicenseActivity is started.
				editor = pref.edit();
				editor.remove("create_passcode");
				editor.commit();
				
				Intent i = new Intent(EnterPasscode.this, LicenseActivity.class);
				startActivity(i);
				// Finishing removes this screen, so Back from LicenseActivity does not return to
				// the keypad.
				finish();
			}
		});
	}

	/**
	 * Routes after a correct code. If the user checked in today, meaning checkin is "true" and the
	 * date part of attendanceDateTime equals today, MainActivity opens. Otherwise the check-in
	 * values are reset, the per-day keys are dropped when DayTimestamp is not today, and the user
	 * goes to SelectUserActivity when a bdo_id is stored, or to CheckInActivity after the customer
	 * tables are emptied.
	 */
	public void onPasscodeSuccess(){
		// A missing bdo_id defaults to "0" and counts as not set, which selects the
		// CheckInActivity branch below.
		if(!pref.getString("bdo_id", "0").equalsIgnoreCase("0")){
			// split(" ")[0] keeps the text before the first space, so a stored "yyyy-MM-dd HH:mm"
			// value is compared by its date alone; an empty value yields "", which never matches,
			// and a null from getCurrentTimeStamp also makes the test false.
			if(pref.getString("checkin", "").equalsIgnoreCase("true") && pref.getString("attendanceDateTime", "").split(" ")[0].equalsIgnoreCase(getCurrentTimeStamp())){
				startActivity(new Intent(EnterPasscode.this, MainActivity.class));
				finish();
			} else {
				// Each line opens its own editor; apply() updates the in-memory values at once and
				// writes them to disk later.
				pref.edit().putString("checkin", "false").apply();
				pref.edit().putString("attendanceDateTime", "").apply();
				pref.edit().putString("distanceCovered", "0").apply();
				
				// With no DayTimestamp stored, the fixed past default never equals today, so the
				// day keys are cleared.
				if (!pref.getString("DayTimestamp", "2010-01-01").equalsIgnoreCase(getCurrentTimeStamp())) {
					pref.edit().remove("DayTimestamp").apply();
					pref.edit().remove("DayZoneID").apply();
					pref.edit().remove("DayTypeID").apply();
					pref.edit().remove("today_visits").apply();
					pref.edit().remove("today_orders").apply();
					pref.edit().remove("today_qty").apply();
					pref.edit().remove("today_sale").apply();
				}
				
				// On this path the customer tables are kept, unlike the branch without a bdo_id.
				startActivity(new Intent(EnterPasscode.this, SelectUserActivity.class));
				finish();
			}
		} else {
			// Same today test as above, used when no bdo_id is stored.
			if(pref.getString("checkin", "").equalsIgnoreCase("true") && pref.getString("attendanceDateTime", "").split(" ")[0].equalsIgnoreCase(getCurrentTimeStamp())){
				startActivity(new Intent(EnterPasscode.this, MainActivity.class));
				finish();
			} else {
				// Check-in values are reset exactly as in the bdo_id branch.
				pref.edit().putString("checkin", "false").apply();
				pref.edit().putString("attendanceDateTime", "").apply();
				pref.edit().putString("distanceCovered", "0").apply();
				
				// Per-day keys are cleared under the same DayTimestamp rule as above.
				if (!pref.getString("DayTimestamp", "2010-01-01").equalsIgnoreCase(getCurrentTimeStamp())) {
					pref.edit().remove("DayTimestamp").apply();
					pref.edit().remove("DayZoneID").apply();
					pref.edit().remove("DayTypeID").apply();
					pref.edit().remove("today_visits").apply();
					pref.edit().remove("today_orders").apply();
					pref.edit().remove("today_qty").apply();
					pref.edit().remove("today_sale").apply();
				}
				
				// Customer, visited and assigned-customer tables are emptied only on this path,
				// before CheckInActivity starts.
				db.clearCustomerTable();
				db.clearCustomerVisitedTable();
				db.clearAssignedCustomerTable();
				
				// Finishing here also keeps Back in CheckInActivity from returning to the keypad.
				startActivity(new Intent(EnterPasscode.this, CheckInActivity.class));
				finish();
			}
		}
	}
	
	/**
	 * Today's date as yyyy-MM-dd in the device's default time zone, the same form that
	 * onPasscodeSuccess expects in DayTimestamp and before the space in attendanceDateTime. On an
	 * exception it returns null, which makes each equalsIgnoreCase comparison against it false.
	 */
	public static String getCurrentTimeStamp(){
		  try {
		    // A new formatter on each call means this static method shares no formatter state
		    // between callers.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
		    return currentTimeStamp;
		  } catch (Exception e) {
		    e.printStackTrace();
		    return null;
		  }
	}

	/**
	 * Only delegates to the superclass; typed digits are neither cleared nor saved when the screen
	 * resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Only delegates to the superclass; codeLength and the slots keep their values across a pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
}
