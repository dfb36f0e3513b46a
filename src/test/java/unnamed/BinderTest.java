/*
 * Checks hand-written Binder plumbing against fake services. AdvertisingIdStub and RtbAdapterProxy
 * must send each call under its transaction code with its arguments in a fixed wire order, and
 * must decode replies and exceptions. InterfaceStub must answer its own codes and defer the rest.
 * SdkVersion must round-trip through the object layout that ParcelWriter writes. Service records
 * every code it receives, so the tests can assert call order as well as contents.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * Interface descriptors the fake services enforce; a proxy that writes any other token fails
     * enforceInterface.
     */
    private static final String ADS_ID = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final String RTB = "com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter";

    /** A remote service of the test's own: it hands each request to a handler that reads it and writes the reply. */
    private static final class Service extends Binder {
        interface Handler {
            void serve(int code, Parcel data, Parcel reply);
        }

        final List<Integer> codes = new ArrayList<>();
        private final String descriptor;
        private final Handler handler;

        Service(String descriptor, Handler handler) {
            this.descriptor = descriptor;
            this.handler = handler;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Checking the token first rejects a caller that wrote another descriptor before its
            // code is recorded.
            data.enforceInterface(descriptor);
            codes.add(code);
            handler.serve(code, data, reply);
            // Claims every code, so even unhandled ones reply with whatever the handler wrote.
            return true;
        }
    }

    private static final class Handle extends Binder implements ObjectHandle, SignalsCallback, RemoteListener,
            RtbInterstitialCallback {
        @Override
        public IBinder asBinder() {
            // Returning itself lets the object be written with writeStrongBinder and, in-process,
            // read back equal to the handle, which the wire-order assertions rely on.
            return this;
        }

        @Override
        public void onFailure(String reason) {
        }
    }

    @Test
    public void advertisingIdCallsTravelUnderTheirCodes() throws RemoteException {
        assertNull(AdvertisingIdStub.asInterface(null));
        // Code 1 returns an id, code 2 echoes the opt-out flag it was sent, and code 6 returns 1
        // for true; any other code replies with a SecurityException.
        Service service = new Service(ADS_ID, (code, data, reply) -> {
            if (code == 1) {
                reply.writeNoException();
                reply.writeString("abc-123");
            } else if (code == 2) {
                int optOut = data.readInt();
                reply.writeNoException();
                reply.writeInt(optOut);
            } else if (code == 6) {
                reply.writeNoException();
                reply.writeInt(1);
            } else {
                reply.writeException(new SecurityException("nope"));
            }
        });
        AdvertisingIdInterface id = AdvertisingIdStub.asInterface(service);
        assertSame(service, id.asBinder());
        assertEquals("abc-123", id.getAdvertisingId());
        // false travels as 0 and is echoed back, so the proxy must decode 0 as false.
        assertFalse(id.setOptOutEnabled(false));
        assertTrue(id.isLimitAdTrackingEnabled());
        assertEquals(java.util.Arrays.asList(1, 2, 6), service.codes);

        Binder local = new Binder();
        AdvertisingIdInterface inProcess = (AdvertisingIdInterface) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdvertisingIdInterface.class}, (p, m, a) -> local);
        local.attachInterface(inProcess, ADS_ID);
        // A binder with a locally attached interface of the right descriptor is returned as that
        // object itself, with no proxy and no transaction.
        assertSame(inProcess, AdvertisingIdStub.asInterface(local));

        Service refusing = new Service(ADS_ID, (code, data, reply) -> reply.writeException(new SecurityException("nope")));
        try {
            AdvertisingIdStub.asInterface(refusing).getAdvertisingId();
            fail();
        } catch (SecurityException e) {
            // The exception written by writeException is rethrown on the calling side with its
            // message intact.
            assertEquals("nope", e.getMessage());
        }
    }

    @Test
    public void rtbAdapterCallsWriteTheirArgumentsInWireOrder() throws RemoteException {
        final Handle handle = new Handle();
        final List<Object> read = new ArrayList<>();
        Service service = new Service(RTB, (code, data, reply) -> {
            // Code 1 is collectSignals: a binder, the ad unit, a 0 flag for the null parcelable,
            // then the second binder.
            if (code == 1) {
                read.add(data.readStrongBinder());
                read.add(data.readString());
                read.add(data.readInt());
                read.add(data.readStrongBinder());
            } else if (code == 4 || code == 6) {
                read.add(data.createByteArray());
                read.add(data.readString());
                read.add(data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data).getString("k") : null);
                read.add(data.readStrongBinder());
                read.add(data.readStrongBinder());
                read.add(data.readStrongBinder());
                if (code == 4) {
                    read.add(data.readInt());
                }
            }
            reply.writeNoException();
            // Code 2 replies with a present SdkVersion, code 3 with an absent one as a lone 0, and
            // code 5 with a null binder.
            if (code == 2) {
                reply.writeInt(1);
                new SdkVersion(21, 3, 0).writeToParcel(reply, 0);
            } else if (code == 3) {
                reply.writeInt(0);
            } else if (code == 5) {
                reply.writeStrongBinder(null);
            }
        });
        RtbAdapter adapter = new RtbAdapterProxy(service);
        Bundle params = new Bundle();
        params.putString("k", "v");
        adapter.collectSignals(handle, "unit-1", null, handle);
        assertEquals("21.3.0", adapter.getSdkVersion().toString());
        assertNull(adapter.getAdapterVersion());
        adapter.loadRtbInterstitialAd(new byte[]{7}, "srv", params, handle, handle, handle, null);
        assertNull(adapter.getVideoController());
        adapter.loadRtbRewardedAd(new byte[]{8}, "srv2", null, handle, null, handle);
        adapter.destroy();

        // Each call is one transaction, in call order: collectSignals 1, the two version calls 2
        // and 3, interstitial 4, video controller 5, rewarded 6 and destroy 7.
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7), service.codes);
        assertEquals(java.util.Arrays.asList(handle, "unit-1", 0, handle), read.subList(0, 4));
        assertArrayEquals(new byte[]{7}, (byte[]) read.get(4));
        assertEquals(java.util.Arrays.asList("srv", "v", handle, handle, handle, 0), read.subList(5, 11));
        assertArrayEquals(new byte[]{8}, (byte[]) read.get(11));
        // The rewarded call's null Bundle and null listener arrive as null in their slots.
        assertEquals(java.util.Arrays.asList("srv2", null, handle, null, handle), read.subList(12, 17));
    }

    @Test
    public void aStubAnswersItsOwnCodesAndLeavesTheRestToBinder() throws RemoteException {
        InterfaceStub stub = new InterfaceStub("test.IFoo") {
            @Override
            protected boolean onCustomTransact(int code, Parcel input, Parcel output, int flags) {
                if (code != 1) {
                    // Returning false hands the code to Binder's own handling, so transact reports
                    // false for code 2.
                    return false;
                }
                output.writeInt(42);
                return true;
            }
        };
        assertSame(stub, stub.queryLocalInterface("test.IFoo"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("test.IFoo");
        assertTrue(stub.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());
        // Rewound so the interface token can be read again by the second call.
        data.setDataPosition(0);
        assertFalse(stub.transact(2, data, reply, 0));
        reply.setDataPosition(0);
        // INTERFACE_TRANSACTION needs no token and is answered with the descriptor.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals("test.IFoo", reply.readString());
    }

    @Test
    public void sdkVersionsRoundTripSkippingUnknownFieldsAndRefuseBadObjects() {
        Parcel p = Parcel.obtain();
        new SdkVersion(21, 3, 0).writeToParcel(p, 0);
        // 28 bytes are seven 4-byte ints, and reading must stop exactly where writing ended.
        assertEquals(28, p.dataPosition());
        p.setDataPosition(0);
        assertEquals("21.3.0", SdkVersion.CREATOR.createFromParcel(p).toString());
        assertEquals(28, p.dataPosition());

        p = Parcel.obtain();
        int at = ParcelWriter.beginObject(p);
        ParcelWriter.writeInt(p, 1, 21);
        ParcelWriter.writeInt(p, 9, 77);
        ParcelWriter.writeInt(p, 3, 5);
        // Field 9 is unknown and must be skipped, and field 2 is absent, so the middle component
        // reads 0.
        ParcelWriter.finishObject(p, at);
        p.writeInt(12345);
        p.setDataPosition(0);
        assertEquals("21.0.5", SdkVersion.CREATOR.createFromParcel(p).toString());
        // 12345 follows the object, so it reads back correctly only if the reader jumped to the
        // object's end.
        assertEquals(12345, p.readInt());

        // An object that claims more bytes than the parcel holds, and one that ends inside a field.
        int[][] bad = {{40, (4 << 16) | 1, 21}, {4, (4 << 16) | 1, 21}};
        for (int[] ints : bad) {
            p = Parcel.obtain();
            for (int i : ints) {
                p.writeInt(i);
            }
            p.setDataPosition(0);
            try {
                SdkVersion.CREATOR.createFromParcel(p);
                fail();
            } catch (IllegalStateException expected) {
            }
        }
        // A VersionTriple converts to an SdkVersion with the same three numbers.
        assertEquals("1.2.3", SdkVersion.fromVersion(new VersionTriple(1, 2, 3)).toString());
    }
}
