/*
 * Checks the mediation adapter glue: AdapterLoader turns a class name into an RtbAdapter that
 * reports the wrapped adapter's versions, forwards signal collection and relays load failures to
 * remote callbacks. When a callback's process is gone it logs a warning instead of throwing. It
 * also checks that every tried loading failure surfaces as a RemoteException without a cause, and
 * that the rating dialog's click listener opens the host's store link.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzzv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import calbevia.electricaltools.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /** An ad network adapter of the test's own: every load fails with "No fill". */
    public static class NoFillAdapter implements MediationAdapter {
        /**
         * Static, so it gathers holders from whatever instance the loader creates, and the test
         * reads it through the class.
         */
        static final List<Object> signals = new ArrayList<>();

        @Override
        public VersionTriple getSdkVersionInfo() {
            return new VersionTriple(21, 3, 0);
        }

        @Override
        public VersionTriple getVersionInfo() {
            return new VersionTriple(1, 2, 3);
        }

        @Override
        public void collectSignals(SignalsHolder holder) {
            signals.add(holder);
        }

        @Override
        public void loadInterstitialAd(LoadCallback<Object, Object> callback) {
            callback.onFailure("No fill");
        }

        @Override
        public void loadRewardedAd(LoadCallback<RewardedAdResult, Object> callback) {
            callback.onFailure("No fill");
        }
    }

    /** A remote load callback that records the failures it receives, or throws when told to. */
    private static final class Callback implements RtbInterstitialCallback, RtbRewardedCallback {
        final List<String> failures = new ArrayList<>();
        /**
         * Set after the first loads, so the same callback instance covers both the delivered path
         * and the failing path.
         */
        boolean dead;

        @Override
        public void onFailure(String reason) throws RemoteException {
            if (dead) {
                throw new RemoteException("gone");
            }
            failures.add(reason);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    @Test
    public void aLoadedAdapterServesVersionsSignalsAndLoadFailures() throws RemoteException {
        RtbAdapter adapter = AdapterLoader.loadAdapter(NoFillAdapter.class.getName());
        assertEquals("21.3.0", adapter.getSdkVersion().toString());
        assertEquals("1.2.3", adapter.getAdapterVersion().toString());
        assertNull(adapter.getVideoController());
        // All arguments but the ad unit are null, yet the wrapped adapter still gets exactly one
        // call, recorded in signals.
        adapter.collectSignals(null, "unit", null, null);
        assertEquals(1, NoFillAdapter.signals.size());

        Callback callback = new Callback();
        adapter.loadRtbInterstitialAd(new byte[0], "", null, null, callback, null, null);
        adapter.loadRtbRewardedAd(new byte[0], "", null, null, callback, null);
        // Both ad types reach the same callback, and each fails with the adapter's "No fill"
        // reason.
        assertEquals(java.util.Arrays.asList("No fill", "No fill"), callback.failures);

        // A callback whose process died is logged, not thrown.
        callback.dead = true;
        adapter.loadRtbInterstitialAd(new byte[0], "", null, null, callback, null, null);
        adapter.loadRtbRewardedAd(new byte[0], "", null, null, callback, null);
        int warnings = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.WARN && item.throwable instanceof RemoteException) {
                warnings++;
            }
        }
        // Two warnings, one per load, each carrying the RemoteException that the dead callback
        // threw.
        assertEquals(2, warnings);
    }

    @Test
    public void anyFailureToLoadAnAdapterIsABareRemoteException() {
        // Covers a class that is not an adapter, one that does not exist, and an adapter that
        // cannot be instantiated because it is abstract.
        for (String name : new String[]{"java.lang.String", "no.such.Cls", AbstractAdapter.class.getName()}) {
            try {
                AdapterLoader.loadAdapter(name);
                fail(name);
            } catch (RemoteException e) {
                // The cause is dropped, so callers see only the RemoteException itself.
                assertNull(e.getCause());
            }
        }
    }

    public abstract static class AbstractAdapter implements MediationAdapter {
    }

    @Test
    public void anyDialogButtonOpensTheHostsIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A negative button, not only a positive one, opens the store link.
        new OpenIntentClickListener(new RateDialogHost(activity)).onClick(null, DialogInterface.BUTTON_NEGATIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.rate_store)), opened.getData());

        // The launch only has to return without throwing; nothing is asserted on it.
        new OverlayLauncher(new zzzv(activity), new AdOverlayInfoParcel()).run();
    }
}
