/*
 * Runs an info screen whose back route returns to the relay_setting activity and whose home route
 * goes to MainActivity. onCreate reads screen_width and screen_height extras, derives button and
 * icon sizes from the width, starts banner and interstitial loads, and registers the share, store,
 * back and home handlers. Both the back button and the system back key funnel into
 * showAdThenNavigateBack. The home handler repeats the same show-or-navigate logic inline. The two
 * routes share one InterstitialAd, so the listener installed by the most recent tap decides the
 * destination when the ad closes.
 */
package calbevia.electricaltools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;

public class info_idmt extends BaseActivity {
    /**
     * Interstitial loaded once in onCreate and reused by both exits. Its listener is overwritten
     * on each navigation attempt.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Sizes from the incoming extras, treated as pixels because the labels use COMPLEX_UNIT_PX.
     * height only travels on to relay_setting.
     */
    private int width,height;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Runs before super.onCreate and setContentView so that vector drawables named in
        // resources can be inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_idmt);

        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F); //button click animation for click
        buttonClick.setDuration(300);

        final LinearLayout backButton = (LinearLayout) findViewById(R.id.info_idmt_back);
        final LinearLayout homeButton = (LinearLayout) findViewById(R.id.info_idmt_home);

        Intent intent = getIntent();
        // Falls back to 0 if the extra is absent. That gives zero-size buttons and takes the
        // branch that hides the icons.
        width = intent.getIntExtra("screen_width",0);
        height = intent.getIntExtra("screen_height",0);

        // Both button dimensions depend on width only. For example, width 1440 gives 360 x 205 px,
        // since 205.71 is truncated.
        int b_height = width/7;
        int b_width = width/4;

        backButton.setLayoutParams(new LinearLayout.LayoutParams(b_width, b_height));
        homeButton.setLayoutParams(new LinearLayout.LayoutParams(b_width, b_height));

        // Screens narrower than 500 lose the icon images and show text only. Otherwise the icons
        // receive drawables and sizes.
        if(width < 500) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_arrow_back_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_home_24dp));

            TextView back = (TextView) findViewById(R.id.textView1);
            TextView home = (TextView) findViewById(R.id.textView2);

            // For width 1440, each icon is a 110 x 110 px square and its label is 72 px text.
            sizeButtonAndLabel(findViewById(R.id.fab_image1),width,back);
            sizeButtonAndLabel(findViewById(R.id.fab_image2),width,home);
        }

        mAdView = (AdView) findViewById(R.id.info_idmt_adView);

        // The request is tagged with the test device id from resources, so that device gets test
        // ads.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        mAdView.loadAd(adRequest);

        // The banner becomes visible only when this callback fires. A failed load leaves the
        // layout's visibility unchanged.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton info_idmt_share = (FloatingActionButton) findViewById(R.id.info_idmt_share);
        info_idmt_share.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                String shareBody = getString(R.string.share_body);

                // The subject and the chooser title are literal; the body is taken from resources.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Electrical Tools for Smart Grid Peoples");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share Smarter Via"));
            }
        });

        // Created on the application context and loaded straight away, so it can be ready before
        // either exit is used.
        mInterstitialAd = new InterstitialAd(getApplication());

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        final AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        mInterstitialAd.loadAd(adRequest1);

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                backButton.startAnimation(buttonClick);
                // don't intent back to previous activity--> make new one
                showAdThenNavigateBack();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                homeButton.startAnimation(buttonClick);
                // Same show-or-navigate flow as showAdThenNavigateBack, aimed at MainActivity and
                // carrying no size extras. With no ad loaded it leaves at once; otherwise it shows
                // the ad and leaves on close.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else {
                    Intent backIntent = new Intent(info_idmt.this, MainActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                    finish();
                }
                // Added after show(), overwriting any listener from a back tap, so the latest tap
                // chooses where the closed ad leads.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent backIntent = new Intent(info_idmt.this, MainActivity.class);
                        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(backIntent);
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                        finish();
                    }
                });
            }
        });

        FloatingActionButton info_idmt_get = (FloatingActionButton) findViewById(R.id.info_idmt_get);
        info_idmt_get.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_store)));
                    // Limits the view intent to the store app's package. If that app is missing,
                    // ActivityNotFoundException is caught and the web URL is opened by any
                    // available handler.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anf) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_web)));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sizes the icon to a w/13 px square and the label to w/20 px text, with integer division. A w
     * under 13 makes the icon zero-size.
     */
    private void sizeButtonAndLabel(View button, int w, TextView textView) {
        int b = w/13;
        button.setLayoutParams(new LinearLayout.LayoutParams(b, b));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,w/20);
    }

    /**
     * Replaces the default back behaviour so the system back key goes through the same
     * ad-then-relay_setting route as the back button.
     */
    @Override
    public void onBackPressed() {
        showAdThenNavigateBack();
    }

    /**
     * A loaded interstitial is shown and navigation waits for onAdClosed. If none is loaded,
     * openRelaySettingScreen runs now and this activity finishes.
     */
    private void showAdThenNavigateBack() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else {
            openRelaySettingScreen();
        }
        // Replaced on every call, so the active close handler always belongs to the latest
        // request.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openRelaySettingScreen();
            }
        });
    }

    /**
     * Sends relay_setting the width and height received here, then finishes so this info screen
     * leaves the stack.
     */
    private void openRelaySettingScreen() {
        Intent backIntent = new Intent(info_idmt.this, relay_setting.class);
        backIntent.putExtra("screen_width",width);
        backIntent.putExtra("screen_height",height);
        // CLEAR_TOP clears the activities above an existing relay_setting instance in the task
        // instead of stacking a second one.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_top);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner ahead of super.onDestroy. The null check handles a teardown before
        // the field was assigned.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
