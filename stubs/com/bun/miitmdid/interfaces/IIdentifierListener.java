// Stand-in for the OAID SDK's listener interface (com.bun.miitmdid), which no package registry serves.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
