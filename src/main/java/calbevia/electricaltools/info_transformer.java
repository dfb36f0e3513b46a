/*
 * Builds an information screen whose back and home buttons are sized from the screen width passed
 * in the starting intent, and adds a banner ad, a share button and a button that opens a store
 * page. The width and height extras are kept in fields so the back path can hand them on to the
 * transformer screen. One interstitial ad, loaded at creation, serves both navigation paths: a
 * press shows it if it has loaded and navigates once it closes, otherwise it navigates at once.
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

public class info_transformer extends BaseActivity {

    /**
     * Read from the starting intent in onCreate, defaulting to 0 when absent, and forwarded
     * unchanged by openTransformerScreen.
     */
    private int screenHeight, screenwidth;
    private AdView mAdView;
    /**
     * Shared by the back and home paths; each press replaces its listener, so the screen opened
     * after the ad closes matches the last button pressed.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before the layout is inflated so vector drawables from resources can be used by it
        // on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_transformer);

        // Short fade to half opacity as click feedback, shared by both buttons; without fill-after
        // the view returns to full opacity when it ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.5F);
        alphaAnimation.setDuration(300);
        final LinearLayout layoutback = (LinearLayout) findViewById(R.id.info_tr_back);
        final LinearLayout layouthome = (LinearLayout) findViewById(R.id.info_tr_home);

        //-----Create intent from the calling activity and then extract values using it.
        Intent intent = getIntent();
        screenwidth = intent.getIntExtra("screen_width", 0);
        screenHeight = intent.getIntExtra("screen_height", 0);

        // Integer division in pixels: a width of 720 gives 180 by 102 px buttons, while a missing
        // width of 0 gives 0 by 0.
        layoutback.setLayoutParams(new LinearLayout.LayoutParams(screenwidth/4, screenwidth/7));
        layouthome.setLayoutParams(new LinearLayout.LayoutParams(screenwidth/4, screenwidth/7));

        // Widths under 500 hide both icons; for example 480 hides them, while 720 shows and scales
        // them. A missing width of 0 also hides them.
        if(screenwidth < 500){
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
        }else{
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));
            TextView text1 = (TextView) findViewById(R.id.textView1);
            TextView text2 = (TextView) findViewById(R.id.textView2);
            scaleIcon(findViewById(R.id.fab_image1), screenwidth, text1);
            scaleIcon(findViewById(R.id.fab_image2), screenwidth, text2);
        }

        mAdView = (AdView) findViewById(R.id.info_tr_adView);
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(getString(R.string.test_device));
        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);
        // Visibility changes only when an ad arrives; if loading fails the banner keeps the
        // visibility the layout gave it.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.info_tr_share);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a fixed subject and the share_body text as plain text through a chooser,
                // so the user picks the receiving app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBodyText = getString(R.string.share_body);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Electrical Tools for Smart Grid Peoples");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sendIntent, "Share Smarter Via"));
            }
        });

        interstitialAd = new InterstitialAd(getApplication());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest.Builder builder2 = new AdRequest.Builder().addTestDevice(getString(R.string.test_device));
        AdRequest adRequest2 = builder2.build();
        interstitialAd.loadAd(adRequest2);

        layoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutback.startAnimation(alphaAnimation);
                showAdThenNavigateBack();
            }
        });

        layouthome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layouthome.startAnimation(alphaAnimation);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else {
                    Intent intent = new Intent(info_transformer.this, MainActivity.class);
                    // CLEAR_TOP closes activities above an existing MainActivity instead of
                    // stacking a new one; finish then removes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }
                // The closing of a shown ad is reported later through this listener, which then
                // does the same navigation as the else branch.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(info_transformer.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                });
            }
        });

        FloatingActionButton fabget = (FloatingActionButton) findViewById(R.id.info_tr_get);
        fabget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restricting the view intent to the store app's package tries that app first; if
                // nothing can handle it, the catch opens the get_web address instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_store)));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }catch (ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.get_web))));
                }
            }
        });

    }

    /**
     * Makes the icon a square of width/13 px and sets the label size in raw pixels to width/20; at
     * 720 that is 55 px and 36 px. Called only for widths of 500 or more.
     */
    private void scaleIcon(View fab_image, int screenwidth, TextView textView) {
        fab_image.setLayoutParams(new LinearLayout.LayoutParams(screenwidth/13, screenwidth/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenwidth/20);
    }

    /**
     * Super is not called, so back never closes the screen directly; it leaves only through
     * openTransformerScreen, possibly after an interstitial.
     */
    @Override
    public void onBackPressed() {
        showAdThenNavigateBack();
    }

    /**
     * A loaded interstitial is shown and navigation waits for onAdClosed; otherwise the
     * transformer screen opens at once. The listener is set in both cases, replacing any set by
     * the home button.
     */
    private void showAdThenNavigateBack() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            openTransformerScreen();
        }
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                openTransformerScreen();
            }
        });
    }

    /**
     * Passes the stored screen sizes back to the transformer screen, reuses an existing instance
     * through CLEAR_TOP and slides upward before this screen finishes.
     */
    private void openTransformerScreen() {
        Intent intent = new Intent(info_transformer.this, transformer.class);
        intent.putExtra("screen_width", screenwidth);
        intent.putExtra("screen_height", screenHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before teardown; the null check covers a destroy before onCreate
        // assigned it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
