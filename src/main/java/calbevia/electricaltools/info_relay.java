/*
 * Presents an information screen that returns to relay_calculator on back and to MainActivity on
 * home. The screen width and height arrive as intent extras; onCreate saves them and scales the
 * back and home bars and icons from the width. It also loads a banner ad and an interstitial and
 * hooks up share, get-app, back and home. Back presses from either the bar or the system key call
 * showAdAndGoBack. That method shows a loaded interstitial and opens relay_calculator once it
 * closes, or opens it at once, passing the saved size along. onDestroy destroys the banner.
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

public class info_relay extends BaseActivity {

    /**
     * Requested once in onCreate; back and home presses each overwrite its listener, so the last
     * press decides where onAdClosed goes.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * From the "screen_width" extra, defaulting to 0; source of all sizes set in onCreate and
     * forwarded by openRelayCalculatorScreen.
     */
    private int screenWidth;
    /**
     * Carried only to pass back to relay_calculator; no view here uses it.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout and the ContextCompat.getDrawable calls can
        // resolve vector drawables through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_relay);

        // Short dim from full to half alpha over 300 ms as tap feedback; no fillAfter, so the bar
        // is fully opaque again afterwards.
        final AlphaAnimation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(300);

        final LinearLayout back = (LinearLayout) findViewById(R.id.info_relay_back);
        final LinearLayout home = (LinearLayout) findViewById(R.id.info_relay_home);

        Intent intent = getIntent();
        screenWidth = intent.getIntExtra("screen_width",0);
        screenHeight = intent.getIntExtra("screen_height", 0);


        // A width of 1440 gives bars of 360 by 205 (1440/7 = 205.71 truncated); a width of 0
        // collapses them to 0 by 0.
        back.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        home.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));


        // Widths under 500, the missing-extra 0 among them, hide both icons; only wider screens
        // get drawables and scaled labels.
        if ( screenWidth < 500 ) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            TextView textView1 = (TextView) findViewById(R.id.textView1);
            TextView textView2 = (TextView) findViewById(R.id.textView2);

            // For a width of 1440 the icons are 110 by 110 and the label text 72 px (1440/13 and
            // 1440/20, truncated).
            resizeViews(findViewById(R.id.fab_image1),screenWidth,textView1);
            resizeViews(findViewById(R.id.fab_image2),screenWidth,textView2);
        }

        adView = (AdView) findViewById(R.id.info_relay_adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(request);
        // The banner becomes visible only from onAdLoaded; if loading fails it keeps the
        // visibility set in the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab_share = (FloatingActionButton) findViewById(R.id.info_relay_share);
        fab_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                //sharing implementation here
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = getString(R.string.share_body);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Electrical Tools for Smart Grid Peoples");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share Smarter Via"));
            }
        });

        // Init Interstitial Ad
        interstitialAd = new InterstitialAd(getApplication());
        // Created on the application context; once shown it is not reloaded by anything here.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device)).build());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.startAnimation(fade);
                showAdAndGoBack();

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.startAnimation(fade);

                // Showing the ad hands navigation to onAdClosed; without a loaded ad MainActivity
                // is started right away and this screen finishes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(info_relay.this, MainActivity.class);
                    // CLEAR_TOP clears activities above an existing MainActivity so the user lands
                    // on that instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(info_relay.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                });
            }
        });

        // Opens the store URI only in the store app's package; if that app cannot handle it,
        // ActivityNotFoundException leads to the web URI.
        FloatingActionButton fab_get = (FloatingActionButton) findViewById(R.id.info_relay_get);
        fab_get.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.get_store)));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.get_web))));
                }
            }
        });
    }

    /**
     * Makes the icon a square of width/13 and sets the label text to width/20 in raw pixels,
     * truncated by integer division.
     */
    private void resizeViews(View fab_image, int screenWidth, TextView textView) {

        fab_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/13, screenWidth/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default finish so system back also passes through the interstitial before
        // leaving.
        showAdAndGoBack();
    }

    private void showAdAndGoBack() {
        // Either a ready ad is shown and relay_calculator opens after it is closed, or
        // relay_calculator opens immediately.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openRelayCalculatorScreen();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openRelayCalculatorScreen();
            }
        });
    }

    private void openRelayCalculatorScreen() {
        Intent intent = new Intent(info_relay.this, relay_calculator.class);
        // The saved size is passed back so relay_calculator gets the same extras this screen was
        // started with.
        intent.putExtra("screen_width", screenWidth);
        intent.putExtra("screen_height", screenHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Enters with a bottom slide, distinct from the sideways slide for home; finish takes this
        // info screen off the back stack.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Destroy the AdView
        if (adView != null)
            adView.destroy();
        // Destroys the banner before the superclass teardown; the null check guards against
        // onCreate stopping before adView was set.
        super.onDestroy();
    }

}
