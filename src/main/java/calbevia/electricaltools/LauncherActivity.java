/*
 * Shows a splash screen with its indeterminate progress bar tinted light grey. Two seconds after
 * the screen starts, it opens MainActivity with the action ACTION_MAIN, fades across and finishes
 * itself. The delayed jump is posted in onStart and dropped in onStop, so leaving early cancels it
 * and coming back starts a full new wait.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;

import unnamed.BaseActivity;

public class LauncherActivity extends BaseActivity {

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);


        //Progress Bar Code
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing every pending callback keeps the jump from firing while the screen is not
        // visible.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(handler==null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LauncherActivity.this,MainActivity.class).setAction(Intent.ACTION_MAIN));
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                finish();
            }
        },2000);
    }
}
