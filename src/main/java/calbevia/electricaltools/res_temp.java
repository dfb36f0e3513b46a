/*
 * Implements a resistance–temperature screen: from any three of two resistances and two
 * temperatures, plus a material constant picked by spinner, it solves the fourth with R2 = R1 * (k
 * + T2) / (k + T1) or one of its rearrangements. The equal button converts the inputs to base
 * units, picks the one empty field and writes a green result. When all four fields are filled,
 * changing a unit spinner rescales that field in place, using the r1..t2 base values and the
 * r1Unit..t2Unit last-known positions that it shares with the equal handler. Button sizing depends
 * on the screen size passed in the launching intent, and the info, home and back actions may show
 * an interstitial ad first and navigate once it closes.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.ValueFormatter;

/**
 * Activity extending BaseActivity; every listener is registered inside onCreate and reads and
 * writes the shared fields below.
 */
public class res_temp extends BaseActivity {

    private Spinner spinnerR1, spinnerR2, spinnerT1, spinnerT2, spinnerMaterial;
    private EditText editTextR1, editTextR2, editTextT1, editTextT2;
    /**
     * Values in base units from the last parse or calculation; resetValues zeroes them, and a zero
     * makes the spinner listeners re-read the field text instead of using the stored value.
     */
    private double r1, r2, t1, t2, materialConstant;
    /**
     * The unit fields hold the spinner position the displayed text was last expressed in, so a
     * spinner listener can convert from the old position before formatting in the new one;
     * screenWidth and screenHeight come from the launching intent and numberFormat from
     * preferences.
     */
    private int r1Unit, r2Unit, t1Unit, t2Unit, screenWidth, screenHeight, numberFormat;
    private LinearLayout fabEqual, fabClear, fabInfo, fabHome;
    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate and setContentView so vector drawables referenced from
        // resources can be inflated with the layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_temp);

        spinnerR1 = findViewById(R.id.spinner_r1);
        spinnerR2 = findViewById(R.id.spinner_r2);
        spinnerT1 = findViewById(R.id.spinner_t1);
        spinnerT2 = findViewById(R.id.spinner_t2);
        spinnerMaterial = findViewById(R.id.spinner_material);
        editTextR1 = findViewById(R.id.editText_r1);
        editTextR2 = findViewById(R.id.editText_r2);
        editTextT1 = findViewById(R.id.editText_t1);
        editTextT2 = findViewById(R.id.editText_t2);
        int colorLightGreen = ContextCompat.getColor(this,R.color.listen_it_green);
        int colorYellow = ContextCompat.getColor(this,R.color.unit_change);
        int colorGray = ContextCompat.getColor(this,R.color.text_black);
        // One alpha fade from full to half opacity over 300 ms, shared by all four buttons as
        // press feedback; without fillAfter each view returns to full opacity afterwards.
        final AlphaAnimation fabAnimation = new AlphaAnimation(1.0f,0.5f);
        fabAnimation.setDuration(300);

        fabEqual = findViewById(R.id.fab_equal);
        fabClear = findViewById(R.id.fab_clear);
        fabInfo = findViewById(R.id.fab_info);
        fabHome = findViewById(R.id.fab_home);

        Intent intent = getIntent();
        // Missing extras default to 0, which makes every button zero-sized below and hides the
        // icons because 0 is under 500.
        screenWidth = intent.getIntExtra("screen_width",0);
        screenHeight = intent.getIntExtra("screen_height",0);

        // Each button is a quarter of the screen width wide and a seventh tall; for a 1080 px
        // width that is 270 x 154 px.
        fabEqual.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        fabClear.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        fabInfo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        fabHome.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));

        // Below 500 px width the icons are dropped and only the labels remain; otherwise icons are
        // set and both icons and labels are scaled by resizeFab.
        if(screenWidth<500){
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        }else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_home_24dp));

            TextView fabText1 = findViewById(R.id.textView1);
            TextView fabText2 = findViewById(R.id.textView2);
            TextView fabText3 = findViewById(R.id.textView3);
            TextView fabText4 = findViewById(R.id.textView4);

            resizeFab(findViewById(R.id.fab_image1),screenWidth, fabText1);
            resizeFab(findViewById(R.id.fab_image2),screenWidth, fabText2);
            resizeFab(findViewById(R.id.fab_image3),screenWidth, fabText3);
            resizeFab(findViewById(R.id.fab_image4),screenWidth, fabText4);
        }

        adView = findViewById(R.id.res_temp_adView);
        // The test-device id from resources is added to both this banner request and the
        // interstitial request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(adRequest);

        // The banner is made visible only once a fill arrives, so a failed load leaves it as the
        // layout inflated it.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; this format code is passed to every ValueFormatter call, so a changed
        // preference takes effect only when the activity is created again.
        numberFormat = sharedPreferences.getInt("format", 1);

        fabEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabEqual.startAnimation(fabAnimation);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if(!ValueFormatter.readsAsNumbers(editTextR1, editTextR2, editTextT1, editTextT2)){
                    Toast.makeText(res_temp.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Zeroing first keeps values stored by the previous press from carrying into this
                // one.
                resetValues();

                // Emptiness is decided by text length, and which fields are filled selects the
                // branch below.
                int lengthR1 = editTextR1.getText().length();
                int lengthR2 = editTextR2.getText().length();
                int lengthT1 = editTextT1.getText().length();
                int lengthT2 = editTextT2.getText().length();

                r1Unit = spinnerR1.getSelectedItemPosition();
                r2Unit = spinnerR2.getSelectedItemPosition();
                t1Unit = spinnerT1.getSelectedItemPosition();
                t2Unit = spinnerT2.getSelectedItemPosition();

                // Position 0 uses 235 and position 1 uses 225; any other position keeps the
                // constant from the previous press, or 0 before the first.
                switch(spinnerMaterial.getSelectedItemPosition()){
                    case 0:materialConstant = 235;
                    break;
                    case 1:materialConstant = 225;
                    break;
                }

                // Resistances are divided by 1000 at position 1 and by 1,000,000 at position 2, so
                // 5 entered at position 1 becomes 0.005 in base units.
                if(lengthR1>0){
                    r1 = Double.parseDouble(editTextR1.getText().toString());
                    if(r1Unit == 1)r1 = r1/1000;
                    else if(r1Unit == 2)r1 = r1/1000000;
                }

                if(lengthR2>0){
                    r2 = Double.parseDouble(editTextR2.getText().toString());
                    if(r2Unit == 1)r2 = r2/1000;
                    else if(r2Unit == 2)r2 = r2/1000000;
                }

                // Temperatures at position 1 are mapped through (t - 32) / 1.8, so 212 becomes
                // 100; position 0 is taken as entered.
                if(lengthT1>0){
                    t1 = Double.parseDouble(editTextT1.getText().toString());
                    if(t1Unit == 1)t1 = (t1-32)/1.8;
                }

                if(lengthT2>0){
                    t2 = Double.parseDouble(editTextT2.getText().toString());
                    if(t2Unit == 1)t2 = (t2-32)/1.8;
                }

                // Any pair of empty fields means fewer than three inputs; the six pairs cover
                // every way two or more of the four can be empty.
                if((lengthR1==0 && lengthT1==0)||(lengthR1==0 && lengthT2==0)||(lengthR1==0 && lengthR2==0)||(lengthT1==0 && lengthT2==0)||(lengthT1==0 && lengthR2==0)||(lengthT2==0 && lengthR2==0)){
                    Toast.makeText(res_temp.this, "Requires Three Parameters.", Toast.LENGTH_SHORT).show();
                }

                else if(lengthR1>0 && lengthT1 > 0 && lengthT2 > 0 && lengthR2 > 0){
                    // With all four filled there is nothing left to solve.
                    Toast.makeText(res_temp.this, "Requires Only Three Parameters.", Toast.LENGTH_SHORT).show();
                }

                else if(lengthR1>0 && lengthT1 > 0 && lengthT2 > 0){
                    // From here exactly one field is empty. Its spinner goes back to position 0 so
                    // the base-unit result matches the shown unit; with k = 235, R1 = 10, T1 = 20
                    // and T2 = 75, R2 = 10 * 310 / 255 ≈ 12.157.
                    spinnerR2.setSelection(0);

                    r2 = r1*((materialConstant+t2)/(materialConstant+t1));
                    editTextR2.setText(ValueFormatter.formatNumber(r2,numberFormat));

                    // Green marks the computed field and gray the inputs, replacing any yellow
                    // left by an earlier unit change.
                    editTextR2.setTextColor(colorLightGreen);
                    editTextR1.setTextColor(colorGray);
                    editTextT1.setTextColor(colorGray);
                    editTextT2.setTextColor(colorGray);
                }

                else if(lengthR2>0 && lengthT2 > 0 && lengthT1 > 0){
                    // Same relation solved for R1: R1 = R2 * (k + T1) / (k + T2).
                    spinnerR1.setSelection(0);

                    r1 = r2*((materialConstant+t1)/(materialConstant+t2));
                    editTextR1.setText(ValueFormatter.formatNumber(r1,numberFormat));

                    editTextR1.setTextColor(colorLightGreen);
                    editTextR2.setTextColor(colorGray);
                    editTextT1.setTextColor(colorGray);
                    editTextT2.setTextColor(colorGray);
                }

                else if(lengthR1>0 && lengthT1 > 0 && lengthR2 > 0){
                    // Solving for T2: with k = 235, R1 = 10, R2 = 12 and T1 = 20, T2 = 1.2 * 255 -
                    // 235 = 71.
                    spinnerT2.setSelection(0);

                    t2 = ((r2/r1)*(materialConstant+t1))-materialConstant;
                    editTextT2.setText(ValueFormatter.formatNumber(t2,numberFormat));

                    editTextT2.setTextColor(colorLightGreen);
                    editTextR1.setTextColor(colorGray);
                    editTextR2.setTextColor(colorGray);
                    editTextT1.setTextColor(colorGray);
                }

                else if(lengthR1>0 && lengthT2 > 0 && lengthR2 > 0){
                    // Mirrors the T2 case, with R1 / R2 and T2 in place of R2 / R1 and T1.
                    spinnerT1.setSelection(0);

                    t1 = ((r1/r2)*(materialConstant+t2))-materialConstant;
                    editTextT1.setText(ValueFormatter.formatNumber(t1,numberFormat));

                    editTextT1.setTextColor(colorLightGreen);
                    editTextR1.setTextColor(colorGray);
                    editTextR2.setTextColor(colorGray);
                    editTextT2.setTextColor(colorGray);
                }

                // Re-recorded after the branch because setSelection(0) above changes the computed
                // field's position at once; a selection callback that follows then treats position
                // 0 as the old unit and reuses the stored result.
                r1Unit = spinnerR1.getSelectedItemPosition();
                r2Unit = spinnerR2.getSelectedItemPosition();
                t1Unit = spinnerT1.getSelectedItemPosition();
                t2Unit = spinnerT2.getSelectedItemPosition();
            }
        });

        // Initial positions are recorded before the listeners are attached, so the first selection
        // callback has an old unit to convert from.
        r1Unit = spinnerR1.getSelectedItemPosition();
        r2Unit = spinnerR2.getSelectedItemPosition();
        t1Unit = spinnerT1.getSelectedItemPosition();
        t2Unit = spinnerT2.getSelectedItemPosition();

        // Rescales R1 in place when its unit changes, but only when all four fields are filled and
        // R1 parses; otherwise it only records the new position.
        spinnerR1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int lengthR1 = editTextR1.getText().length();
                int lengthR2 = editTextR2.getText().length();
                int lengthT1 = editTextT1.getText().length();
                int lengthT2 = editTextT2.getText().length();

                if(lengthR1>0 && lengthR2>0 && lengthT1 >0 & lengthT2>0 && ValueFormatter.readsAsNumbers(editTextR1)) {

                    // The text is converted to base units using r1Unit, the position it was shown
                    // in before this change.
                    double temp = Double.parseDouble(editTextR1.getText().toString());
                    if (r1Unit == 1) {
                        temp = temp / 1000;
                    } else if (r1Unit == 2) {
                        temp = temp / 1000000;
                    }

                    // A nonzero stored r1 wins over the re-parsed text, so repeated switches start
                    // from that value rather than from the text shown; when r1 is 0 the parsed
                    // value is stored instead.
                    if(r1 != 0)temp = r1;
                    if (r1 == 0) {
                        if (r1 != temp) r1 = temp;
                    }

                    // The negated new position is passed as the scale argument, and yellow marks
                    // the field as unit-converted.
                    editTextR1.setText(ValueFormatter.formatScaled(temp, -spinnerR1.getSelectedItemPosition(), numberFormat));

                    editTextR1.setTextColor(colorYellow);
                }

                // Recorded on every callback, including one for the initial selection, so the next
                // change converts from this position.
                r1Unit = spinnerR1.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same steps as the R1 listener, using r2 and r2Unit.
        spinnerR2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int lengthR2 = editTextR2.getText().length();
                int lengthR1 = editTextR1.getText().length();
                int lengthT1 = editTextT1.getText().length();
                int lengthT2 = editTextT2.getText().length();

                if(lengthR2>0 && lengthR1>0 && lengthT1 >0 & lengthT2>0 && ValueFormatter.readsAsNumbers(editTextR2)){

                    double temp = Double.parseDouble(editTextR2.getText().toString());
                    if (r2Unit == 1){
                        temp = temp/1000;
                    }else if (r2Unit == 2){
                        temp = temp/1000000;
                    }

                    if(r2 != 0)temp = r2;
                    if (r2 == 0) {
                        if (r2 != temp) r2 = temp;
                    }

                    editTextR2.setText(ValueFormatter.formatScaled(temp, -spinnerR2.getSelectedItemPosition(), numberFormat));

                    editTextR2.setTextColor(colorYellow);
                }

                r2Unit = spinnerR2.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Follows the R1 pattern, but parsing maps position 1 through (t - 32) / 1.8 and display
        // goes through formatTemperature with the new position itself rather than its negation.
        spinnerT1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int lengthR1 = editTextR1.getText().length();
                int lengthR2 = editTextR2.getText().length();
                int lengthT1 = editTextT1.getText().length();
                int lengthT2 = editTextT2.getText().length();

                if(lengthR1>0 && lengthR2>0 && lengthT1 >0 & lengthT2>0 && ValueFormatter.readsAsNumbers(editTextT1)){

                    double temp = Double.parseDouble(editTextT1.getText().toString());
                    if (t1Unit == 1){
                        temp = ((temp - 32)/1.8);
                    }

                    // A stored t1 of exactly 0, including a real 0 degree result, counts as
                    // nothing stored, so the text is parsed instead.
                    if(t1 != 0)temp = t1;
                    if (t1 == 0) {
                        if (t1 != temp) t1 = temp;
                    }

                    editTextT1.setText(ValueFormatter.formatTemperature(temp, spinnerT1.getSelectedItemPosition(), numberFormat));

                    editTextT1.setTextColor(colorYellow);
                }

                t1Unit = spinnerT1.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same as the T1 listener, for T2 with t2 and t2Unit.
        spinnerT2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int lengthR1 = editTextR1.getText().length();
                int lengthR2 = editTextR2.getText().length();
                int lengthT1 = editTextT1.getText().length();
                int lengthT2 = editTextT2.getText().length();

                if(lengthR1>0 && lengthR2>0 && lengthT1>0 && lengthT2>0 && ValueFormatter.readsAsNumbers(editTextT2)){

                    double temp = Double.parseDouble(editTextT2.getText().toString());
                    if (t2Unit == 1){
                        temp = ((temp - 32)/1.8);
                    }

                    if(t2 != 0) temp = t2;
                    if (t2 == 0){
                        if(t2 != temp)t2 = temp;
                    }

                    editTextT2.setText(ValueFormatter.formatTemperature(temp, spinnerT2.getSelectedItemPosition(), numberFormat));

                    editTextT2.setTextColor(colorYellow);
                }
                t2Unit = spinnerT2.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final View root = findViewById(R.id.res_temp_parent_rl);
        final LinearLayout buttonLayout = findViewById(R.id.res_temp_fab_layout);
        // hide the button bar while the soft keyboard takes up the screen
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root height and this layout's height is taken as
                // the keyboard height; with a screenHeight of 2000 px the bar hides once the gap
                // exceeds 400 px.
                int rootHeight = root.getRootView().getHeight();
                int keyHeight = rootHeight - root.getHeight();
                // If screenHeight arrived as 0 the threshold is 0, so any gap at all hides the
                // bar.
                if (keyHeight > (screenHeight * 0.20)) {
                    buttonLayout.setVisibility(View.GONE);
                }
                else {
                    // Showing is deferred by 100 ms on the main-thread looper; each layout pass
                    // without the keyboard posts another such runnable.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonLayout.setVisibility(View.VISIBLE);

                        }
                    }, 100);
                }
            }
        });

        fabClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabClear.startAnimation(fabAnimation);

                // Stored values are zeroed and the texts emptied before the spinners are reset, so
                // the selection callbacks that follow see empty fields and only record position 0.
                resetValues();

                editTextR1.setText(null);
                editTextR2.setText(null);
                editTextT1.setText(null);
                editTextT2.setText(null);
                editTextR1.requestFocus();

                editTextR1.setTextColor(colorGray);
                editTextR2.setTextColor(colorGray);
                editTextT1.setTextColor(colorGray);
                editTextT2.setTextColor(colorGray);

                spinnerMaterial.setSelection(0);
                spinnerR1.setSelection(0);
                spinnerR2.setSelection(0);
                spinnerT1.setSelection(0);
                spinnerT2.setSelection(0);
            }
        });

        //request new interstitial ad
        interstitialAd = new InterstitialAd(res_temp.this);
        // One interstitial is loaded up front and shared by the info button, the home button and
        // back navigation.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        //load ad request
        AdRequest adRequestInterstitial = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        interstitialAd.loadAd(adRequestInterstitial);

        fabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabInfo.startAnimation(fabAnimation);

                // When the ad is ready it is shown, and the close listener set just below opens
                // the info screen once it is dismissed; otherwise the info screen opens straight
                // away.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else {
                    openInfoActivity();
                }

                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        openInfoActivity();
                    }
                });
            }
        });

        fabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabHome.startAnimation(fabAnimation);

                openMainActivity();
            }
        });
    }

    /**
     * Passes on the same screen size extras this activity received, then finishes this activity so
     * it does not stay beneath the info screen.
     */
    private void openInfoActivity() {
        Intent intent = new Intent(res_temp.this,info_res_temp.class);
        intent.putExtra("screen_width",screenWidth);
        intent.putExtra("screen_height",screenHeight);
        startActivity(intent);
        res_temp.this.overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_bottom);
        res_temp.this.finish();
    }

    /**
     * Zero is the nothing-stored marker that the spinner listeners check.
     */
    private void resetValues() {
        r1 = 0;
        r2 = 0;
        t1 = 0;
        t2 = 0;
    }

    /**
     * Icons become squares of width / 13 px and label text width / 20 px using integer division;
     * at 1080 px that gives 83 px icons and 54 px text.
     */
    private void resizeFab(View view, int width, TextView textView){
        view.setLayoutParams(new LinearLayout.LayoutParams(width/13,width/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,width/20);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the home button, so it may show the interstitial first.
        openMainActivity();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing main activity by clearing what sits above it;
     * when an ad is ready, the same intent is started from its close listener instead of right
     * away.
     */
    private void openMainActivity(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            Intent intent = new Intent(res_temp.this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            res_temp.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            res_temp.this.finish();
        }

        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(res_temp.this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                res_temp.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                res_temp.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass teardown; the null check guards against
        // adView never having been assigned.
        if(adView != null)adView.destroy();
        super.onDestroy();
    }
}
