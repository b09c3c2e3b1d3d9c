/*
 * Checks that starting the app stores the OAID that the OAID SDK hands out in SdkConst, and that a
 * later callback without a supplier leaves that value as it was.
 */
package com.duowan.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.duowan.supersdk.util.SdkConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidIdentifierListenerTest {

    @Test
    public void appStartStoresTheOaidAndANullSupplierKeepsIt() {
        SdkConst.OAID = "old";
        // onCreate runs SuperSdk.init, which registers the listener under test with the OAID SDK.
        RuntimeEnvironment.getApplication().onCreate();
        final String[] given = new String[1];
        // A second InitSdk call with its own listener captures the OAID the SDK reports, so it can
        // be compared with what the app's listener stored.
        MdidSdkHelper.InitSdk(RuntimeEnvironment.getApplication(), false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                given[0] = supplier.getOAID();
            }
        });
        assertNotEquals("old", SdkConst.OAID);
        assertEquals(given[0], SdkConst.OAID);

        // Passing false with a null supplier must neither throw nor overwrite the stored OAID.
        new OaidIdentifierListener().OnSupport(false, null);
        assertEquals(given[0], SdkConst.OAID);
    }
}
