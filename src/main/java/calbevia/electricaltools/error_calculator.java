/*
 * Works out a meter's percentage error, or a missing actual or measured value, from whichever two
 * of the three fields are filled. Spinner position 0 takes the error relative to the actual value;
 * any other position also needs a full scale range and takes the error relative to that range. The
 * computed field turns green and the others turn black. Buttons are sized from the screen width
 * passed in by the menu. The home button, the info button and back each show a preloaded
 * interstitial ad first when it is ready, and leave once it closes.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.ValueFormatter;

public class error_calculator extends BaseActivity {
    private Spinner typeSpinner;
    private EditText actualValueInput, fullScaleRangeInput, toleranceInput, measuredValueInput;
    private RelativeLayout fullScaleRangeLayout;
    /**
     * These are parsed only from non-empty fields, so a value can stay from an earlier press; each
     * branch below reads only the fields whose length it has checked to be above 0.
     */
    private double actualValue, tolerance, measuredValue, fullScaleRange;
    private int selectedType;
    private int screenWidth, screenHeight, decimalFormat, greenColor, blackColor;
    private LinearLayout equalButton, clearButton, infoButton, homeButton;
    private InterstitialAd interstitialAd;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        typeSpinner = (Spinner) findViewById(R.id.error_spinner_type);
        actualValueInput = (EditText) findViewById(R.id.error_editText_actual);
        fullScaleRangeInput = (EditText) findViewById(R.id.error_editText_fsr);
        toleranceInput = (EditText) findViewById(R.id.error_editText_tolerance);
        measuredValueInput = (EditText) findViewById(R.id.error_editText_dep);
        greenColor = ContextCompat.getColor(this, R.color.listen_it_green);
        blackColor = ContextCompat.getColor(this, R.color.text_black);

        // The button fade goes to half opacity over 300 ms, and this one animation object is
        // shared by all four buttons.
        final AlphaAnimation buttonClick = new AlphaAnimation(1f, 0.5f);
        buttonClick.setDuration(300);

        fullScaleRangeLayout = (RelativeLayout) findViewById(R.id.error_relativeLayout_fsr);
        equalButton = (LinearLayout) findViewById(R.id.error_fab_equal);
        clearButton = (LinearLayout) findViewById(R.id.error_fab_clear);
        infoButton = (LinearLayout) findViewById(R.id.error_fab_info);
        homeButton = (LinearLayout) findViewById(R.id.error_fab_home);

        Intent intent = getIntent();
        // Both default to 0 when the extras are missing. That makes the buttons zero-sized, hides
        // their icons and lets the keyboard check treat any height gap as an open keyboard.
        screenWidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);

        //Fab Resize
        equalButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        clearButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        infoButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));
        homeButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 7));

        // Below 500 pixels of width the icons are hidden and the labels keep their layout size. At
        // 500 or more, the icons are set and sizeFabItem scales each icon and label.
        if (screenWidth < 500) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));
            TextView textView1 = (TextView) findViewById(R.id.textView1);
            TextView textView2 = (TextView) findViewById(R.id.textView2);
            TextView textView3 = (TextView) findViewById(R.id.textView3);
            TextView textView4 = (TextView) findViewById(R.id.textView4);
            sizeFabItem(findViewById(R.id.fab_image1), screenWidth, textView1);
            sizeFabItem(findViewById(R.id.fab_image2), screenWidth, textView2);
            sizeFabItem(findViewById(R.id.fab_image3), screenWidth, textView3);
            sizeFabItem(findViewById(R.id.fab_image4), screenWidth, textView4);
        }

        adView = (AdView) findViewById(R.id.error_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here, so a format changed on the menu takes effect the next time this screen
        // is created.
        decimalFormat = prefs.getInt("format", 1);

        equalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                equalButton.startAnimation(buttonClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if (!ValueFormatter.readsAsNumbers(actualValueInput, fullScaleRangeInput, toleranceInput, measuredValueInput)) {
                    Toast.makeText(error_calculator.this, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                    return;
                }

                //Initialization
                int actualLength = actualValueInput.getText().length();
                int rangeLength = fullScaleRangeInput.getText().length();
                int toleranceLength = toleranceInput.getText().length();
                int measuredLength = measuredValueInput.getText().length();
                selectedType = typeSpinner.getSelectedItemPosition();
                if (actualLength > 0) {
                    actualValue = Double.parseDouble(actualValueInput.getText().toString());
                }
                if (rangeLength > 0) {
                    fullScaleRange = Double.parseDouble(fullScaleRangeInput.getText().toString());
                }
                if (toleranceLength > 0) {
                    tolerance = Double.parseDouble(toleranceInput.getText().toString());
                }
                if (measuredLength > 0) {
                    measuredValue = Double.parseDouble(measuredValueInput.getText().toString());
                }

                if (selectedType == 0) {
                    // Two or more empty fields are refused, and so are three filled ones, which
                    // leaves exactly one empty field: the one computed.
                    if ((actualLength == 0 && toleranceLength == 0) || (toleranceLength == 0 && measuredLength == 0) || (measuredLength == 0 && actualLength == 0)) {
                        Toast.makeText(error_calculator.this, "Requires Two Values.", Toast.LENGTH_SHORT).show();
                    } else if (actualLength > 0 && toleranceLength > 0 && measuredLength > 0) {
                        Toast.makeText(error_calculator.this, "Requires Only Two Values.", Toast.LENGTH_SHORT).show();
                    } else if (actualLength > 0 && measuredLength > 0 && toleranceLength == 0) {
                        // Error relative to the actual value: actual 100 and measured 102 give
                        // (102 - 100) * 100 / 100 = 2. An actual of 0 makes the double division
                        // give Infinity, or NaN when measured is also 0, and that result is passed
                        // to formatNumber as is.
                        double errorPercentage = ((measuredValue - actualValue) * 100) / actualValue;
                        toleranceInput.setText(ValueFormatter.formatNumber(errorPercentage, decimalFormat));
                        toleranceInput.setTextColor(greenColor);
                        actualValueInput.setTextColor(blackColor);
                        measuredValueInput.setTextColor(blackColor);
                    } else if (actualLength == 0 && measuredLength > 0 && toleranceLength > 0) {
                        // Inverts the formula above: measured 102 with error 2 gives 102 / 1.02 =
                        // 100. An error of -100 makes the divisor 0.
                        double actualResult = measuredValue / ((tolerance / 100) + 1);
                        actualValueInput.setText(ValueFormatter.formatNumber(actualResult, decimalFormat));
                        actualValueInput.setTextColor(greenColor);
                        toleranceInput.setTextColor(blackColor);
                        measuredValueInput.setTextColor(blackColor);
                    } else if (actualLength > 0 && measuredLength == 0 && toleranceLength > 0) {
                        // Actual 100 with error 2 gives 100 * 1.02 = 102.
                        double measuredResult = actualValue * ((tolerance / 100) + 1);
                        measuredValueInput.setText(ValueFormatter.formatNumber(measuredResult, decimalFormat));
                        measuredValueInput.setTextColor(greenColor);
                        actualValueInput.setTextColor(blackColor);
                        toleranceInput.setTextColor(blackColor);
                    }
                } else {
                    // Same checks as above, with an empty full scale range field refused as well.
                    if ((actualLength == 0 && toleranceLength == 0) || (toleranceLength == 0 && measuredLength == 0) || (measuredLength == 0 && actualLength == 0) || rangeLength == 0) {
                        Toast.makeText(error_calculator.this, "Requires Two Values & Full Scale Range.", Toast.LENGTH_SHORT).show();
                    } else if (actualLength > 0 && toleranceLength > 0 && measuredLength > 0) {
                        Toast.makeText(error_calculator.this, "Requires Two Values & Full Scale Range Only.", Toast.LENGTH_SHORT).show();
                    } else if (actualLength > 0 && measuredLength > 0 && toleranceLength == 0) {
                        // Error relative to the full scale range rather than the actual value:
                        // actual 50, measured 51 and range 200 give (51 - 50) * 100 / 200 = 0.5.
                        double errorPercentage = ((measuredValue - actualValue) * 100) / fullScaleRange;
                        toleranceInput.setText(ValueFormatter.formatNumber(errorPercentage, decimalFormat));
                        toleranceInput.setTextColor(greenColor);
                        actualValueInput.setTextColor(blackColor);
                        measuredValueInput.setTextColor(blackColor);
                        fullScaleRangeInput.setTextColor(blackColor);
                        // Warns, without blocking the result, when the actual value exceeds the
                        // range by more than a fifth, e.g. above 240 for a range of 200.
                        if (actualValue > (fullScaleRange * 1.2))
                            Toast.makeText(error_calculator.this, "Nominal value is more larger than Full Scale Range, Check it.", Toast.LENGTH_SHORT).show();
                    } else if (actualLength == 0 && measuredLength > 0 && toleranceLength > 0) {
                        // Measured 51 with error 0.5 on range 200 gives 51 - 200 * 0.5 / 100 = 50.
                        double actualResult = measuredValue - ((fullScaleRange * tolerance) / 100);
                        actualValueInput.setText(ValueFormatter.formatNumber(actualResult, decimalFormat));
                        actualValueInput.setTextColor(greenColor);
                        toleranceInput.setTextColor(blackColor);
                        measuredValueInput.setTextColor(blackColor);
                        fullScaleRangeInput.setTextColor(blackColor);
                    } else if (actualLength > 0 && measuredLength == 0 && toleranceLength > 0) {
                        // Actual 50 with error 0.5 on range 200 gives 50 + 1 = 51.
                        double measuredResult = actualValue + ((fullScaleRange * tolerance) / 100);
                        measuredValueInput.setText(ValueFormatter.formatNumber(measuredResult, decimalFormat));
                        measuredValueInput.setTextColor(greenColor);
                        actualValueInput.setTextColor(blackColor);
                        toleranceInput.setTextColor(blackColor);
                        fullScaleRangeInput.setTextColor(blackColor);
                        if (actualValue > (fullScaleRange * 1.2))
                            Toast.makeText(error_calculator.this, "Nominal value is more larger than Full Scale Range, Check it.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only position 1 shows the full scale range field; any other position hides and
                // empties it, so the calculation sees its length as 0. Either way all colours are
                // reset, so no earlier result stays green.
                if (typeSpinner.getSelectedItemPosition() == 1) {
                    fullScaleRangeLayout.setVisibility(View.VISIBLE);
                    fullScaleRangeInput.requestFocus();
                    actualValueInput.setTextColor(blackColor);
                    fullScaleRangeInput.setTextColor(blackColor);
                    toleranceInput.setTextColor(blackColor);
                    measuredValueInput.setTextColor(blackColor);
                } else {
                    fullScaleRangeLayout.setVisibility(View.GONE);
                    fullScaleRangeInput.setText("");
                    actualValueInput.setTextColor(blackColor);
                    fullScaleRangeInput.setTextColor(blackColor);
                    toleranceInput.setTextColor(blackColor);
                    measuredValueInput.setTextColor(blackColor);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        final View parentLayout = findViewById(R.id.parent_rl_error);
        final LinearLayout fabLayout = (LinearLayout) findViewById(R.id.error_fab_layout);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A gap between the root view and this layout above a fifth of the screen height,
                // e.g. 384 pixels on a 1920-pixel screen, is taken as the keyboard being open and
                // hides the buttons.
                int heightDiff = parentLayout.getRootView().getHeight() - parentLayout.getHeight();
                if (heightDiff > screenHeight * 0.2) {
                    fabLayout.setVisibility(View.GONE);
                } else {
                    // Each layout pass without that gap posts a new show, delayed by 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fabLayout.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                }
            }

        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButton.startAnimation(buttonClick);

                selectedType = typeSpinner.getSelectedItemPosition();
                actualValueInput.setText("");
                fullScaleRangeInput.setText("");
                toleranceInput.setText("");
                measuredValueInput.setText("");
                actualValueInput.setTextColor(blackColor);
                fullScaleRangeInput.setTextColor(blackColor);
                toleranceInput.setTextColor(blackColor);
                measuredValueInput.setTextColor(blackColor);

                // Focus goes to the first field of the chosen mode: the actual value for position
                // 0, the full scale range for position 1, and nowhere new otherwise.
                if (selectedType == 0) {
                    actualValueInput.requestFocus();
                } else if (selectedType == 1) {
                    fullScaleRangeInput.requestFocus();
                }
            }
        });


        // Loaded once per screen; the home, back and info paths all show this same ad if it has
        // loaded by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device))
                .build();
        interstitialAd.loadAd(adRequest2);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoButton.startAnimation(buttonClick);
                // When the ad shows, the info screen opens from its close callback instead;
                // otherwise it opens at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    openInfoActivity();
                }
                // Setting this after show still works because the close comes later. Each click
                // and each openMainActivity call replaces the listener, so the last path taken
                // decides where closing the ad leads.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openInfoActivity();
                    }
                });
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeButton.startAnimation(buttonClick);
                openMainActivity();
            }
        });
    }

    private void openInfoActivity() {
        // The screen sizes are passed on as the menu passed them; finish drops this screen
        // together with its inputs.
        Intent i = new Intent(error_calculator.this, info_error.class);
        i.putExtra("screen_width", screenWidth);
        i.putExtra("screen_height", screenHeight);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        finish();
    }

    /**
     * The screenWidth parameter shadows the field. A 1080-pixel width gives an 83-pixel square
     * icon (1080 / 13) and a 54-pixel label (1080 / 20, set in pixels, not sp).
     */
    private void sizeFabItem(View imageItem, int screenWidth, TextView textView) {
        imageItem.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 13, screenWidth / 13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 20);
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the home button, ad included, instead of the default finish.
        openMainActivity();
    }


    private void openMainActivity() {
        // If the ad is ready, it is shown and the menu opens only from its close callback, so this
        // screen stays until the ad is closed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The intent carries no action and no screen-size extras; the menu measures the
            // display itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(error_calculator.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the field is nulled so a later call
        // does not destroy it twice.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

}
