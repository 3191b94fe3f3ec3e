/*
 * Runs a two-round passcode setup: a ten-digit keypad fills four digit boxes, the first full round
 * becomes the chosen passcode and the second round must match it. The ten digit listeners share
 * codeLength, passcode and rePasscode, and each hands a finished round to a posted Runnable that
 * resets the count and then either switches to the confirm prompt or compares the rounds. A match
 * while Wi-Fi or mobile data is connected calls UpdatePasscode, which sends a GET request and
 * locks the keypad until a reply comes. A reply whose type is not "0" stores the passcode and
 * opens one of two activities, chosen by the stored bdo_id.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all entry state in plain instance fields that the eleven keypad listeners, the posted
 * runnables and the request callbacks read and write in turn.
 */
public class PasscodeActivity extends Activity{
    /**
     * The 35 face is set on the four digit boxes, the 45 face on prompts and toast text, and the
     * 65 face on the ten keypad digits; all three are loaded in onCreate before any setTypeface
     * call.
     */
    Typeface helvetica35Face, helvetica45Face, helvetica65Face;

    /**
     * The four pass boxes are the only record of the digits in the current round; the completion
     * step reads their text back and joins it in box order, so clearing a box's text is how a
     * digit is removed.
     */
    TextView passOne, passTwo, passThree, passFour, passcodeTxt, txtOne, txtTwo, toastTxt;
    /**
     * Each of the ten keypad buttons has its own listener that writes its own digit into whichever
     * box codeLength points at.
     */
    Button oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn;
    /**
     * delBtn steps codeLength back and blanks the box it leaves; toastCloseBtn hides the in-layout
     * message panel before its 3000 ms timer does.
     */
    ImageButton delBtn, toastCloseBtn;
    /**
     * An empty passcode marks the first round; once set it is kept for the life of the activity,
     * so a failed or offline confirmation repeats only the second round. updatePasscodeURL is
     * rebuilt on every matched confirmation.
     */
    String passcode = "", rePasscode = "", updatePasscodeURL = "", type = "";
    /**
     * Digits entered so far in the current round, from 0 to 3: a tap at 0, 1 or 2 fills a box and
     * then adds one, while a tap at 3 fills the fourth box without adding, and the count stays at
     * 3 until the posted completion step sets it back to 0.
     */
    int codeLength = 0;
    /**
     * Keypad container; it is made visible in onCreate and again on a matched confirmation, and it
     * is never hidden in this class.
     */
    LinearLayout buttons;
    /**
     * animImg shows the frame animation inside indicatorLayout, and frameAnimation is started when
     * a request begins and stopped in both request callbacks.
     */
    ImageView animImg;
    AnimationDrawable frameAnimation;
    /**
     * indicatorLayout is shown only while a passcode request is pending; toastLayout is an
     * in-layout message panel whose text is set before each show.
     */
    RelativeLayout indicatorLayout, toastLayout;
    /**
     * pref supplies email, license_id and bdo_id, and editor is created only after the server
     * accepts the passcode, to write create_passcode and passcode.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * prefName names the shared preference file opened in onCreate; licenseId is read from it once
     * and appended to every update URL.
     */
    String prefName = "IVY_Traders", licenseId = "";

    /**
     * Sets up the window, honours an exit request, binds every view and installs the keypad
     * listeners; the fonts must be loaded before the setTypeface calls and the layout must be set
     * before any findViewById, so the order of these steps matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Activity contract requires the superclass onCreate to run before the window is
        // configured.
        super.onCreate(savedInstanceState);

        // Erase Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Erase Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Initialize Preference File
        pref = getSharedPreferences(prefName, 0);

        // Get Fonts
        helvetica35Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-35-thin.otf");
        // Each createFromAsset reads a font file from the app's assets folder by the path given
        // here, so renaming a font file means updating this path.
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        // This medium face is applied only to the ten digit buttons further down.
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        // Check if program will be exited
        if ((getIntent().getExtras() != null) && (getIntent().getStringExtra("Exit").equals("exit"))) {
            // prepare to exit app.
            finish();
            // kill app
            System.exit(0);
        } // end if

        // Set layout
        setContentView(R.layout.activity_passcode);

        // Read after the layout is set but before any request; a missing key gives "", which then
        // goes into the URL as an empty license_id value.
        licenseId = pref.getString("license_id", "");

        // Get Layout Objects
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        // Hidden from the start so the progress overlay appears only while UpdatePasscode waits
        // for a reply.
        indicatorLayout.setVisibility(View.GONE);
        animImg = (ImageView) findViewById(R.id.anim_img);
        // The background must be an animation-list drawable, because the cast on the next line
        // throws ClassCastException for any other drawable type.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // The animation is held but not started here; UpdatePasscode starts it and both response
        // paths stop it.
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        // The message panel starts hidden and is shown only alongside a text set just before it.
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        // Lets the user dismiss a message early instead of waiting for its 3000 ms timer.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check makes a tap on an already hidden panel do nothing.
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                } // end if
            }
        }); // end anonymous method

        // txtOne is the prompt heading, which becomes "Confirm passcode" for the second round.
        txtOne = (TextView) findViewById(R.id.textview_one);
        txtOne.setTypeface(helvetica45Face);
        // txtTwo is made INVISIBLE, not GONE, in the second round, so the space it takes in the
        // layout stays reserved.
        txtTwo = (TextView) findViewById(R.id.textview_two);
        txtTwo.setTypeface(helvetica45Face);

        // Keypad digit buttons; each one's listener differs only in the digit it writes.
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

        // Medium face on every digit key so the ten keys look the same.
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

        // The delete key is an image button, so no typeface applies to it.
        delBtn = (ImageButton) findViewById(R.id.del_btn);

        // The four boxes show one entered digit each, from left to right.
        passOne = (TextView) findViewById(R.id.pass_one);
        passOne.setTypeface(helvetica35Face);
        passTwo = (TextView) findViewById(R.id.pass_two);
        passTwo.setTypeface(helvetica35Face);
        passThree = (TextView) findViewById(R.id.pass_three);
        passThree.setTypeface(helvetica35Face);
        passFour = (TextView) findViewById(R.id.pass_four);
        passFour.setTypeface(helvetica35Face);
        // passcodeTxt carries the instruction line, which is replaced with the re-enter wording
        // after the first round.
        passcodeTxt = (TextView) findViewById(R.id.passcode_txt);
        passcodeTxt.setTypeface(helvetica45Face);

        // The keypad is shown and the boxes are blanked so the first round always starts from four
        // empty boxes and codeLength 0.
        buttons = (LinearLayout) findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);
        passOne.setText("");
        passTwo.setText("");
        passThree.setText("");
        passFour.setText("");

        // Digit 1 handler; the other nine handlers repeat it with only their digit changed. The
        // four checks are separate ifs rather than else-ifs, but codeLength changes only in the
        // final else, after all the checks have run, so at most one box is written per tap.
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap of a round lands here; with codeLength 0 the final else then
                // raises it to 1, so taps 1, 2, 3 walk the count 0→1→2→3.
                if(codeLength == 0){
                    passOne.setText("1");
                }

                // Second box: reached only when one digit is already in passOne.
                if(codeLength == 1){
                    passTwo.setText("1");
                }

                // Third box: after this tap the final else leaves codeLength at 3, ready for the
                // fourth digit.
                if(codeLength == 2){
                    passThree.setText("1");
                }

                // The fourth digit takes this branch, which skips the final else, so codeLength is
                // not raised to 4; the count is reset inside the Runnable below.
                if(codeLength == 3){
                    passFour.setText("1");

                    // A zero-delay post queues the completion step on this thread's looper, so it
                    // runs only after this click handler has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reset first so that the next tap writes into passOne whichever
                            // branch runs below.
                            codeLength = 0;
                            // An empty passcode means this was the first round; any non-empty
                            // value means this round is the confirmation.
                            if (passcode.equals("")) {
                                // Joins the boxes in order; for boxes 4, 7, 0, 1 the stored
                                // passcode is "4701".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // The boxes are blanked so the confirmation round starts empty,
                                // while the first round's value lives on only in passcode.
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                // The prompt switches to the confirmation wording; nothing later
                                // in this class switches it back.
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                // Built exactly as the first round was, so both rounds are strings
                                // of four characters.
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // Exact string equality: "4701" against "4701" passes, while
                                // "4701" against "4710" fails and falls to the mismatch branch.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    // Connectivity is checked only now, at the moment of sending,
                                    // not while digits are being typed.
                                    if (haveNetworkConnection()) {
                                        // The URL is built from Utils.baseURL plus email, passcode
                                        // and license_id query values; a passcode of "4701" gives
                                        // "...&passcode=4701&license_id=" followed by licenseId.
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        // Hands off to UpdatePasscode, which locks the keypad
                                        // until the server answers.
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        // Offline: passcode and the filled boxes are both kept,
                                        // and since codeLength is already 0 the next four taps
                                        // overwrite the boxes and trigger another comparison.
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        // The offline message hides itself after 3000 ms unless
                                        // the close button hides it first.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // Mismatch: only the second round is discarded; passcode stays
                                    // set, so the user retypes the confirmation against the same
                                    // first round instead of starting over.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    // The mismatch message is shown over the blanked boxes and
                                    // then hidden by the timer below.
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // The box is written using the old count, then the count moves on; for
                    // example, with codeLength 1 a tap fills passTwo and leaves codeLength at 2.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 2 handler, the same four-box state machine as the digit 1 handler with "2" written
        // instead.
        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each box check compares against the count before this tap; only the final else
                // changes it.
                if(codeLength == 0){
                    passOne.setText("2");
                }

                if(codeLength == 1){
                    passTwo.setText("2");
                }

                if(codeLength == 2){
                    passThree.setText("2");
                }

                // When 2 is the fourth digit, completion is deferred to the posted Runnable and
                // the count stays at 3 until then.
                if(codeLength == 3){
                    passFour.setText("2");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Back to zero before either round outcome is applied.
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // For boxes 2, 2, 5, 9 the first round stores "2259".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                // The confirmation value; with a first round of "2259", entering
                                // 2, 2, 5, 9 again gives an equal string.
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        // Same query string as the other handlers; the email comes
                                        // from preferences and defaults to "".
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // Keeps passcode so only the confirmation is repeated after
                                    // this mismatch.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // The final else runs for counts 0 to 2 only, so codeLength never exceeds 3.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 3 handler; its state changes match the other digit handlers exactly.
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at count 0 fills passOne, and the else at the bottom then makes the count
                // 1.
                if(codeLength == 0){
                    passOne.setText("3");
                }

                if(codeLength == 1){
                    passTwo.setText("3");
                }

                if(codeLength == 2){
                    passThree.setText("3");
                }

                // Fourth position: passFour gets "3" and the round is closed out by the zero-delay
                // Runnable.
                if(codeLength == 3){
                    passFour.setText("3");

                    // Because the post delays the comparison until after this handler returns, the
                    // comparison reads the boxes only once all four are filled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            // First-round branch: the joined boxes become the passcode and the
                            // screen switches to confirm mode.
                            if (passcode.equals("")) {
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // Second-round branch: only an exact four-character match goes on
                                // to the network step.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    // No request is made without a connected Wi-Fi or mobile
                                    // network, as reported by haveNetworkConnection.
                                    if (haveNetworkConnection()) {
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // On mismatch the boxes are blanked and codeLength is already
                                    // 0, so the next tap restarts the confirmation at the first
                                    // box.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Advances the count for the first three digits of a round.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 4 handler; like the others it closes a round on the fourth tap through a posted
        // Runnable.
        fourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Box choice depends only on codeLength, so the digit written is always this
                // handler's digit.
                if(codeLength == 0){
                    passOne.setText("4");
                }

                if(codeLength == 1){
                    passTwo.setText("4");
                }

                if(codeLength == 2){
                    passThree.setText("4");
                }

                // A fourth tap writes "4" into the last box and defers completion.
                if(codeLength == 3){
                    passFour.setText("4");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The count is cleared before reading the boxes; the read below uses
                            // the box text, not the count.
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // For boxes 4, 4, 4, 4 the first round stores "4444".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // Matched rounds go on to the server step; the keypad is re-shown
                                // but is disabled inside UpdatePasscode.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        // Offline path: the boxes still show the confirmation
                                        // digits until new taps overwrite them.
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // A mismatch clears the confirmation attempt but not the first
                                    // round.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Moves the write position one box to the right after the first, second or
                    // third digit.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 5 handler with the same round and confirmation logic as the other digit keys.
        fiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A round always begins here at the leftmost box because every completion resets
                // codeLength to 0.
                if(codeLength == 0){
                    passOne.setText("5");
                }

                if(codeLength == 1){
                    passTwo.setText("5");
                }

                if(codeLength == 2){
                    passThree.setText("5");
                }

                // On the fourth digit no increment happens; the Runnable performs the reset.
                if(codeLength == 3){
                    passFour.setText("5");

                    // The zero-delay post runs the round's completion after this click handler has
                    // returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // Concatenation order is box one to box four, so 5, 0, 0, 5
                                // becomes "5005".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // The confirmation must reproduce the first round digit for digit,
                                // in the same order.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        // Query values are added to the base URL by string
                                        // concatenation.
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // On mismatch rePasscode goes back to "", and passcode keeps
                                    // the first round.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Count update for non-final digits of the round.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 6 handler; it shares codeLength, passcode and rePasscode with the other ten keypad
        // listeners.
        sixBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position one for the first digit of either round.
                if(codeLength == 0){
                    passOne.setText("6");
                }

                if(codeLength == 1){
                    passTwo.setText("6");
                }

                if(codeLength == 2){
                    passThree.setText("6");
                }

                // Final position; the count stays 3 until the posted step resets it.
                if(codeLength == 3){
                    passFour.setText("6");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            // Which round just ended is decided only by whether passcode is still
                            // empty.
                            if (passcode.equals("")) {
                                // For boxes 6, 1, 6, 1 the first round stores "6161".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // If the first round was "6161" and the confirmation is "1616",
                                // this check fails and the mismatch branch runs.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    // Network state is read at send time; the result is not
                                    // cached.
                                    if (haveNetworkConnection()) {
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // The first round survives the mismatch, so only four more
                                    // digits are needed to retry.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // The count rises by one for each of the first three digits.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 7 handler, identical in flow to the other digit listeners.
        sevenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first digit of a round goes to passOne.
                if(codeLength == 0){
                    passOne.setText("7");
                }

                if(codeLength == 1){
                    passTwo.setText("7");
                }

                if(codeLength == 2){
                    passThree.setText("7");
                }

                // The fourth digit closes the round through the Runnable posted below.
                if(codeLength == 3){
                    passFour.setText("7");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            // passcode is empty only before the first round completes, so this
                            // branch runs at most once per activity instance.
                            if (passcode.equals("")) {
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                // The confirmation string is read from the boxes after they are
                                // all filled.
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // String equality decides the match; the length is always four
                                // because each box holds one digit.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        // The update request URL carries the confirmed value,
                                        // which equals the stored passcode here.
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // Mismatch reset of the confirmation round; the prompt text
                                    // stays on "Confirm passcode".
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Increment after a non-final digit.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 8 handler; all state transitions match the other keypad digits.
        eightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With count 0 the tap fills passOne and the final else raises the count to 1.
                if(codeLength == 0){
                    passOne.setText("8");
                }

                if(codeLength == 1){
                    passTwo.setText("8");
                }

                if(codeLength == 2){
                    passThree.setText("8");
                }

                // Count 3 means three boxes are filled, so this tap fills the fourth.
                if(codeLength == 3){
                    passFour.setText("8");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // For boxes 8, 0, 8, 0 the first round stores "8080".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // Only a confirmation equal to the stored first round reaches the
                                // server call.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        // Without a connection, a toast is shown and no request is
                                        // sent.
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // The confirmation digits are discarded; the first-round
                                    // passcode remains stored.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Advances the count for positions one to three.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 9 handler; same structure as the other digit listeners.
        nineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at count 0 writes passOne.
                if(codeLength == 0){
                    passOne.setText("9");
                }

                if(codeLength == 1){
                    passTwo.setText("9");
                }

                if(codeLength == 2){
                    passThree.setText("9");
                }

                // The last digit of a round is written here, and completion is deferred.
                if(codeLength == 3){
                    passFour.setText("9");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // For boxes 9, 9, 0, 0 the first round stores "9900".
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // Second-round comparison against the stored first round.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        // The base URL is combined with query values taken from
                                        // preferences and fields.
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // Mismatch clears the boxes and rePasscode, with passcode
                                    // unchanged.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Raises the count for non-final digits.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Digit 0 handler; "0" is a normal digit here, so a round can be "0000".
        zeroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting position for each round.
                if(codeLength == 0){
                    passOne.setText("0");
                }

                if(codeLength == 1){
                    passTwo.setText("0");
                }

                if(codeLength == 2){
                    passThree.setText("0");
                }

                // Fourth position; the Runnable below resets the count and evaluates the round.
                if(codeLength == 3){
                    passFour.setText("0");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            codeLength = 0;
                            if (passcode.equals("")) {
                                // For boxes 0, 0, 0, 0 the first round stores "0000", which is
                                // non-empty, so the next completion is treated as the
                                // confirmation.
                                passcode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                passOne.setText("");
                                passTwo.setText("");
                                passThree.setText("");
                                passFour.setText("");
                                txtOne.setText("Confirm passcode");
                                txtTwo.setVisibility(View.INVISIBLE);
                                passcodeTxt.setText("Please re enter the 4 digit passcode.");
                            } else {// end if
                                codeLength = 0;
                                rePasscode = passOne.getText().toString() + passTwo.getText().toString() + passThree.getText().toString() + passFour.getText().toString();
                                // A "0000" confirmation matches only a "0000" first round.
                                if (rePasscode.equals(passcode)) {
                                    buttons.setVisibility(View.VISIBLE);
                                    if (haveNetworkConnection()) {
                                        // Same request URL construction as in the other nine digit
                                        // handlers.
                                        updatePasscodeURL = Utils.baseURL + "updateEmployeePasscode.php?email=" + pref.getString("email", "") + "&passcode=" + rePasscode
                                                + "&license_id=" + licenseId;
                                        UpdatePasscode(updatePasscodeURL);
                                    } else {// end if
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Please make sure that you have a valid internet connection and try again.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    } // end else
                                } else {// end if
                                    // On mismatch the first round stays as passcode.
                                    rePasscode = "";
                                    passOne.setText("");
                                    passTwo.setText("");
                                    passThree.setText("");
                                    passFour.setText("");
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid Passcode. Re-enter Passcode.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                } // end else
                            } // end else
                        }
                    }, 0);
                }else{
                    // Count increment after the first three digits.
                    codeLength += 1;
                }
            }
        }); // end anonymous method

        // Removes the last digit of the current round; with codeLength 0 a tap does nothing.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch blanks the box holding the last digit entered: codeLength 3 means
                // passThree holds it, so for digits 1, 2, 3 a delete blanks the "3" and leaves
                // codeLength 2.
                if(codeLength != 0){
                    if(codeLength == 3){
                        passThree.setText("");
                    }
                    if(codeLength == 2){
                        passTwo.setText("");
                    }
                    if(codeLength == 1){
                        passOne.setText("");
                    }
                    // The decrement after the box checks keeps codeLength equal to the number of
                    // filled boxes, never below 0 because of the guard above.
                    codeLength = codeLength - 1;
                }
            }
        }); // end anonymous method
    }

    /**
     * Shows the progress overlay, disables the keypad and queues a GET request with the given URL;
     * the keypad is re-enabled in the response or error callback. On success the first-round
     * passcode is saved and the screen moves on; otherwise a message is shown and the user can
     * enter a fresh confirmation.
     */
    public void UpdatePasscode(String updatePasscodeURL){
        // The overlay and animation go up before the request is queued, so they are visible for
        // the whole wait.
        indicatorLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        // All ten digit keys and delete are disabled so no new round can be typed while the
        // request is pending.
        oneBtn.setEnabled(false);
        twoBtn.setEnabled(false);
        threeBtn.setEnabled(false);
        fourBtn.setEnabled(false);
        fiveBtn.setEnabled(false);
        sixBtn.setEnabled(false);
        sevenBtn.setEnabled(false);
        eightBtn.setEnabled(false);
        nineBtn.setEnabled(false);
        zeroBtn.setEnabled(false);
        delBtn.setEnabled(false);
        // A GET request with a null body; the passcode and the other values travel only in the
        // URL's query string.
        JsonObjectRequest addPasscode = new JsonObjectRequest(Request.Method.GET, updatePasscodeURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The type field is read before any restore step, so a response without it
                    // jumps to the catch block and the overlay and disabled keypad below are never
                    // reset.
                    String type = response.getString("type");
                    // The overlay is hidden and the keys re-enabled whatever type value the server
                    // returned.
                    indicatorLayout.setVisibility(View.GONE);
                    frameAnimation.stop();
                    oneBtn.setEnabled(true);
                    twoBtn.setEnabled(true);
                    threeBtn.setEnabled(true);
                    fourBtn.setEnabled(true);
                    fiveBtn.setEnabled(true);
                    sixBtn.setEnabled(true);
                    sevenBtn.setEnabled(true);
                    eightBtn.setEnabled(true);
                    nineBtn.setEnabled(true);
                    zeroBtn.setEnabled(true);
                    delBtn.setEnabled(true);
                    // A type of "0" means the server refused; passcode is kept and codeLength is
                    // 0, so four new digits are compared against the same first round.
                    if(type.equals("0")){
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Invalid passcode.");
                        // The refusal message hides itself after 3000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }else{
                        // Any type other than "0" counts as success and is written to preferences.
                        editor = pref.edit();
                        // Stores create_passcode as the text "true" rather than a boolean, so
                        // readers must use getString.
                        editor.putString("create_passcode", "true");
                        // passcode and rePasscode are equal here, so storing the first round saves
                        // the confirmed value.
                        editor.putString("passcode", passcode);
                        // commit writes synchronously on this thread, so the values are saved
                        // before the next activity starts.
                        editor.commit();
                        // A missing bdo_id defaults to "0", so only a stored value other than "0"
                        // (compared ignoring case) leads to SelectUserActivity.
                        if(!pref.getString("bdo_id", "0").equalsIgnoreCase("0")){
                            Intent selectUser = new Intent(PasscodeActivity.this, SelectUserActivity.class);
                            startActivity(selectUser);
                            // finish removes this screen, so back navigation from the next screen
                            // does not return to passcode setup.
                            finish();
                        }else{
                            // With bdo_id "0" or absent, the flow continues to CheckInActivity
                            // instead.
                            Intent checkIn = new Intent(PasscodeActivity.this, CheckInActivity.class);
                            startActivity(checkIn);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server error: undoes the lock from the start of UpdatePasscode so the
                // user can try again.
                indicatorLayout.setVisibility(View.GONE);
                frameAnimation.stop();
                oneBtn.setEnabled(true);
                twoBtn.setEnabled(true);
                threeBtn.setEnabled(true);
                fourBtn.setEnabled(true);
                fiveBtn.setEnabled(true);
                sixBtn.setEnabled(true);
                sevenBtn.setEnabled(true);
                eightBtn.setEnabled(true);
                nineBtn.setEnabled(true);
                zeroBtn.setEnabled(true);
                delBtn.setEnabled(true);
                // The failure message is shown; passcode stays set, so the retry is another
                // confirmation round.
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Unable to update passcode. Please try again.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        // The request runs only once added to the queue; both listeners above fire later, after
        // UpdatePasscode has returned.
        AppController.getInstance().addToRequestQueue(addPasscode);
    }

    /**
     * Returns true when any reported network whose type name is WIFI or MOBILE is connected; other
     * network types are ignored.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        // ConnectivityManager is obtained from the system each call, so the result reflects the
        // current state.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo returns one NetworkInfo per network known to the system; the loop
        // checks each of them.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            // Type names are compared ignoring case, so "WIFI" and "wifi" both count.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            // A connected mobile-data network counts the same as Wi-Fi for the final result.
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        // One connected network of either type is enough for true; with neither connected, the
        // result is false.
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Builds and shows a dialog offering the system settings screen; neither of its dismiss paths
     * changes any state in this activity.
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PasscodeActivity.this);
        // setCancelable(true) lets the back key or an outside tap close the dialog, which triggers
        // the cancel listener below.
        builder.setCancelable(true);
        builder.setMessage("Please connect to internet first.");
        builder.setTitle("No Internet Connection");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the general settings screen through Settings.ACTION_SETTINGS, leaving the
                // choice of network to the user.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }); // end anonymous method
        // The Cancel button's handler has no body; clicking an AlertDialog button dismisses the
        // dialog on its own.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }); // end anonymous method
        // The cancel listener has no body either, so closing the dialog without a button simply
        // returns to the keypad.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }); // end anonymous method
        // The builder's settings take effect only when create() builds the dialog, and show() then
        // displays it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
