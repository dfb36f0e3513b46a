/*
 * Shows an information screen that leads back to the ohm_dc activity, or home to MainActivity.
 * onCreate stores the width and height from the launching intent and scales the back and home bars
 * and their icons from the width. It starts a banner and an interstitial load and attaches
 * handlers for share, get-app, back and home. Back, from the bar or the system key, runs
 * showAdAndGoBack. That method either shows a ready interstitial and opens ohm_dc when it closes,
 * or opens ohm_dc directly with the stored size. The banner is destroyed in onDestroy.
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

public class info_ohm_dc extends BaseActivity {

    /**
     * Loaded a single time in onCreate; every back or home press sets a fresh listener, replacing
     * the one set before.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Read from the "screen_width" extra with 0 as default; every computed size below and the
     * forwarded extra come from it.
     */
    private int screenWidth;
    /**
     * Only stored and handed on to ohm_dc; nothing on this screen is sized by it.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so vector drawables referenced from resources inflate
        // through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_ohm_dc);

        // Half-fade over 300 ms used as tap feedback on the back and home bars; the view snaps
        // back to full opacity when it finishes.
        final AlphaAnimation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(300);

        final LinearLayout back = (LinearLayout) findViewById(R.id.info_ohm_back);
        final LinearLayout home = (LinearLayout) findViewById(R.id.info_ohm_home);

        Intent intent = getIntent();
        screenWidth = intent.getIntExtra("screen_width",0);
        screenHeight = intent.getIntExtra("screen_height", 0);


        // Bars are a quarter of the width wide and a seventh tall; for 720 that is 180 by 102
        // (720/7 = 102.85 truncated).
        back.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        home.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));


        // Below 500, which includes a missing width of 0, the icons are hidden and the labels keep
        // their layout size.
        if ( screenWidth < 500 ) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            TextView textView1 = (TextView) findViewById(R.id.textView1);
            TextView textView2 = (TextView) findViewById(R.id.textView2);

            // With a width of 720 each icon is 55 by 55 and the label text 36 px (720/13 and
            // 720/20, truncated).
            resizeViews(findViewById(R.id.fab_image1),screenWidth,textView1);
            resizeViews(findViewById(R.id.fab_image2),screenWidth,textView2);
        }

        adView = (AdView) findViewById(R.id.info_ohm_adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(request);
        // Visibility is switched on only once the banner reports a loaded ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab_share = (FloatingActionButton) findViewById(R.id.info_ohm_share);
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
        // Uses the application context; after one display nothing here loads a new ad.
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

                // A loaded ad defers the trip to MainActivity until onAdClosed; with no ad the
                // activity starts now and this one finishes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(info_ohm_dc.this, MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity by finishing whatever sits
                    // above it, rather than adding another instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(info_ohm_dc.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                });

            }
        });

        // The store URI is bound to the store app package; ActivityNotFoundException means that
        // app is absent, so the web URI is opened.
        FloatingActionButton fab_get = (FloatingActionButton) findViewById(R.id.info_ohm_get);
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
     * Icon becomes a width/13 square and the label size is set in pixels to width/20, both by
     * integer division.
     */
    private void resizeViews(View fab_image, int screenWidth, TextView textView) {

        fab_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/13, screenWidth/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key takes the ad-then-navigate route instead of
        // simply finishing.
        showAdAndGoBack();
    }

    private void showAdAndGoBack() {
        // A ready ad is shown and ohm_dc opens from onAdClosed; otherwise ohm_dc opens
        // immediately.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openOhmDcScreen();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openOhmDcScreen();
            }
        });
    }

    private void openOhmDcScreen() {
        Intent intent = new Intent(info_ohm_dc.this, ohm_dc.class);
        // Forwards the same two extras this screen received, so ohm_dc can size its own views.
        intent.putExtra("screen_width", screenWidth);
        intent.putExtra("screen_height", screenHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Bottom-to-top slide marks the return to the calculator; finish removes this info screen
        // from the stack.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView
        if (adView != null)
            adView.destroy();
        // Banner is destroyed before the activity tears down; adView is null only if onCreate
        // failed before assigning it.
        super.onDestroy();
    }

}
