/*
 * Runs an information screen whose back navigation returns to the machines activity and whose home
 * navigation returns to MainActivity. onCreate reads the screen size from the launching intent and
 * keeps it in fields. It sizes the back and home bars from that width, loads a banner and an
 * interstitial ad, and wires the share, get-app, back and home buttons. Both the back bar and the
 * system back key go through showAdAndGoBack. That method shows the interstitial if it is ready
 * and navigates after it closes, or navigates at once, forwarding the stored size. onDestroy
 * releases the banner.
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

public class info_machines extends BaseActivity {

    /**
     * Loaded once in onCreate; each back or home press replaces its listener, so only the
     * navigation set by the latest press runs when the ad closes.
     */
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Width taken from the "screen_width" extra, 0 when absent; it drives every size computed in
     * onCreate and is forwarded by openMachinesScreen.
     */
    private int screenWidth;
    /**
     * Not used for any layout here; it is only carried through and forwarded to the machines
     * screen.
     */
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate and setContentView so the inflated layout and later
        // getDrawable calls can use vector resources through the compat library.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_machines);

        // Press feedback: fades the tapped bar to half opacity over 300 ms; without fillAfter the
        // view returns to full opacity when it ends.
        final AlphaAnimation fade = new AlphaAnimation(1f, 0.5f);
        fade.setDuration(300);

        final LinearLayout back = (LinearLayout) findViewById(R.id.info_machines_back);
        final LinearLayout home = (LinearLayout) findViewById(R.id.info_machines_home);

        Intent intent = getIntent();
        screenWidth = intent.getIntExtra("screen_width",0);
        screenHeight = intent.getIntExtra("screen_height", 0);


        // Integer division: a width of 1080 gives 270 by 154 (1080/7 = 154.28 truncated); a
        // missing extra gives 0 by 0.
        back.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        home.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));

        // Narrow widths, including the 0 default, hide both icons and leave the label text at its
        // layout size.
        if ( screenWidth < 500 ) {
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this, R.drawable.ic_home_24dp));

            TextView textView1 = (TextView) findViewById(R.id.textView1);
            TextView textView2 = (TextView) findViewById(R.id.textView2);

            // For a width of 1080 each icon becomes 83 by 83 and its label text 54 px (1080/13 and
            // 1080/20, truncated).
            resizeViews(findViewById(R.id.fab_image1),screenWidth,textView1);
            resizeViews(findViewById(R.id.fab_image2),screenWidth,textView2);
        }

        adView = (AdView) findViewById(R.id.info_machines_adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(getString(R.string.test_device)).build();
        adView.loadAd(request);
        // The banner is made visible only in onAdLoaded, so a failed load leaves it at whatever
        // visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab_share = (FloatingActionButton) findViewById(R.id.info_machines_share);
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
        // Built on the application context; nothing shown here reloads it after it has been
        // displayed.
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

                // When the ad shows, navigation is left to onAdClosed below; otherwise
                // MainActivity opens at once and this screen finishes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(info_machines.this, MainActivity.class);
                    // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                    // instead of stacking a new copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    finish();
                }

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(info_machines.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                });

            }
        });

        // Tries the store URI restricted to the store app's package; if no activity handles it,
        // the catch opens the web URI instead.
        FloatingActionButton fab_get = (FloatingActionButton) findViewById(R.id.info_machines_get);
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
     * Sizes the icon as a square of width/13 and sets the label text in raw pixels to width/20, so
     * both scale with the width passed in.
     */
    private void resizeViews(View fab_image, int screenWidth, TextView textView) {

        fab_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/13, screenWidth/13));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/20);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so the system back key follows the same ad-then-navigate
        // path as the back bar.
        showAdAndGoBack();
    }

    private void showAdAndGoBack() {
        // Same shape as the home handler: show the ad and defer navigation to onAdClosed, or
        // navigate immediately when no ad is loaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openMachinesScreen();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openMachinesScreen();
            }
        });
    }

    private void openMachinesScreen() {
        Intent intent = new Intent(info_machines.this, machines.class);
        // Both sizes are passed on so the machines screen receives the same extras this screen
        // read in onCreate.
        intent.putExtra("screen_width", screenWidth);
        intent.putExtra("screen_height", screenHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Slides in from the bottom, unlike the left/right slide used for home, then finish drops
        // this screen from the back stack.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView
        if (adView != null)
            adView.destroy();
        // The banner is destroyed first, while the activity is still alive; the null check covers
        // a failure in onCreate before adView was set.
        super.onDestroy();
    }

}
