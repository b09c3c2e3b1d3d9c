/*
 * Stores the OAID from the identifier-supplier callback in the shared static SdkConst.OAID and
 * logs it; a null supplier leaves the stored value untouched.
 */
package com.duowan.supersdk;

import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.duowan.supersdk.util.SdkConst;

final class OaidIdentifierListener implements IIdentifierListener {
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        SdkConst.OAID = idSupplier.getOAID();
        Log.d("oaid", "OnSupport: " + SdkConst.OAID);
    }
}
