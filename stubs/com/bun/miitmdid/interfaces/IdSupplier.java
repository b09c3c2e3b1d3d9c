// Stand-in for the OAID SDK's id supplier (com.bun.miitmdid), which no package registry serves.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
