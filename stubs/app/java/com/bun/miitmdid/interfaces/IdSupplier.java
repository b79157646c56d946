/* Stand-in for the phone's OAID SDK: the ids it hands to IIdentifierListener. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
