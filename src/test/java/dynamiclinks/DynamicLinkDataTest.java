/*
 * Checks that DynamicLinkData survives writeToParcel and CREATOR, including null fields and an
 * unknown field id written in the SafeParcel format, and that DynamicLinksService.Stub.asInterface
 * hands back a local implementation as is but wraps any other binder in a proxy. For the proxy
 * case a plain Binder stands in as the remote side: its onTransact records the transaction code,
 * the callback binder and the payload of each call so one list comparison checks both methods.
 */
package dynamiclinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dynamic link data through a parcel, and the binder client of the dynamic links service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DynamicLinkDataTest {

    /**
     * The interface token: attachInterface registers the local stub under it and the fake remote
     * enforces it on every incoming call.
     */
    private static final String DESCRIPTOR = "com.google.firebase.dynamiclinks.internal.IDynamicLinksService";
    private static final Uri LINK = Uri.parse("https://example.page.link/a");

    /**
     * The parcel is rewound because writing leaves the position at its end; it is recycled after
     * reading, so it must not be used again.
     */
    private static DynamicLinkData read(Parcel parcel) {
        parcel.setDataPosition(0);
        DynamicLinkData data = DynamicLinkData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return data;
    }

    private static DynamicLinkData roundTrip(DynamicLinkData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        return read(parcel);
    }

    @Test
    public void parcel_roundTripKeepsTheLinksAndTheWarnings() {
        Uri preview = Uri.parse("https://example.page.link/a?d=1");
        // Two warnings are written so the assertion on index 1 also checks that their order is
        // kept.
        DynamicLinkData data = roundTrip(new DynamicLinkData(LINK, preview,
                Arrays.asList(new DynamicLinkData.Warning("first"), new DynamicLinkData.Warning("second"))));

        assertEquals(LINK, data.getLink());
        assertEquals(preview, data.getPreviewLink());
        assertEquals(2, data.getWarnings().size());
        assertEquals("second", data.getWarnings().get(1).getMessage());
    }

    @Test
    public void parcel_absentFieldsReadAsNullAndNoWarnings() {
        // All three arguments null: the links read back as null, while the warnings read back as
        // an empty list, not null.
        DynamicLinkData data = roundTrip(new DynamicLinkData(null, null, null));

        assertNull(data.getLink());
        assertNull(data.getPreviewLink());
        assertTrue(data.getWarnings().isEmpty());
    }

    @Test
    public void parcel_unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // A hand-written object: the header records the object's total length and each field
        // carries its own id and length, so the reader can step over id 9 and still find the link
        // under id 1.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 9, "from a later version", false);
        SafeParcelWriter.writeParcelable(parcel, 1, LINK, 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);

        assertEquals(LINK, read(parcel).getLink());
    }

    @Test
    public void asInterface_givesTheLocalServiceOrAProxyThatSendsEachCall() throws Exception {
        // Both service methods do nothing; this stub only has to be recognised as local.
        DynamicLinksService.Stub local = new DynamicLinksService.Stub() {
            @Override
            public void resolveDynamicLink(DynamicLinksCallback callback, Bundle parameters) {
            }

            @Override
            public void resolveDynamicLinkUri(DynamicLinksCallback callback, String uri) {
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // With the stub attached under DESCRIPTOR, asInterface finds it through
        // queryLocalInterface and returns the same object instead of a proxy.
        local.attachInterface(local, DESCRIPTOR);
        assertSame(local, DynamicLinksService.Stub.asInterface(local));

        List<Object> received = new ArrayList<>();
        // This Binder has no attached interface, so asInterface must wrap it in a proxy and every
        // call arrives here as a transaction.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESCRIPTOR);
                received.add(code);
                received.add(data.readStrongBinder());
                // Code 1 carries the URI string; code 2 carries an int presence flag that is 1
                // when a Bundle follows, and only the Bundle's "link" value is recorded, or null
                // when the flag is not 1.
                received.add(code == 1 ? data.readString() : data.readInt() == 1 ? data.readBundle().getString("link") : null);
                reply.writeNoException();
                return true;
            }
        };
        DynamicLinksService service = DynamicLinksService.Stub.asInterface(remote);
        // The callback's binder is the local stub, so the remote side should read back that same
        // object.
        service.resolveDynamicLinkUri(() -> local, LINK.toString());
        Bundle parameters = new Bundle();
        parameters.putString("link", "https://example.com");
        // A null callback travels as a null binder and is recorded as null.
        service.resolveDynamicLink(null, parameters);

        // Expected order: code, callback, payload for resolveDynamicLinkUri (code 1), then for
        // resolveDynamicLink (code 2).
        assertEquals(Arrays.asList(1, local, LINK.toString(), 2, null, "https://example.com"), received);
    }
}
