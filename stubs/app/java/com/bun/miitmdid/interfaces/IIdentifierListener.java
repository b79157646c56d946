/* Stand-in for the phone's OAID SDK: the callback that MdidSdkHelper.InitSdk calls. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
