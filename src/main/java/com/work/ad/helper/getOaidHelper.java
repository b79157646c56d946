/*
 * Asks the identifier SDK for device ids and reports them back. getDeviceIds starts the SDK with
 * this object as its listener, and the SDK later calls OnSupport. OnSupport stores a non-empty
 * OAID in InfoBean and saves it as DDD_ID in AdConfigUtil's preferences, but only when no DDD_ID
 * is stored yet. It then passes a brace-wrapped text of the support flag, OAID, VAID and AAID to
 * the AppIdsUpdater given to the constructor.
 */
package com.work.ad.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.work.ad.AdConfigUtil;
import com.work.ad.InfoBean;

public class   getOaidHelper implements IIdentifierListener {
    public void getDeviceIds(Context cxt)
    {
        int nres =  initMdidSdk(cxt);
        Log.d(this.getClass().getSimpleName(), "return value: " + nres);
    }
    private int initMdidSdk(Context cxt)
    {
        // The int result code is only logged by getDeviceIds, and the ids themselves arrive later
        // through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {

        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("support: ").append(isSupport ? "true" : "false").append(",");
        // An empty id is written as a pair of double quotes, so its field still shows up in the
        // text.
        builder.append("OAID: ").append(oaid.isEmpty() ? "\"\"" : oaid).append(",");

        if (!TextUtils.isEmpty(oaid)) {
            InfoBean.getInstance().setOaid(oaid);
            // The first OAID seen becomes DDD_ID and later OAIDs leave it unchanged; commit writes
            // it synchronously.
            if(TextUtils.isEmpty(AdConfigUtil.mDDDID_mTable.getString("DDD_ID","")))
            {
                AdConfigUtil.mDDDID_Edit.putString("DDD_ID", oaid);
                AdConfigUtil.mDDDID_Edit.commit();
            }
        }


        builder.append("VAID: ").append(vaid.isEmpty() ? "\"\"" : vaid).append(",");
        builder.append("AAID: ").append(aaid.isEmpty() ? "\"\"" : aaid);
        builder.append("}");
        String idstext = builder.toString();

        // A null callback is allowed: the text is still built but goes nowhere.
        if (_listener != null) {
            _listener.OnIdsValid(idstext);
        }
    }



    public interface AppIdsUpdater {
        void OnIdsValid(String id);
    }

    private AppIdsUpdater _listener;

    public getOaidHelper(AppIdsUpdater callback) {
        _listener = callback;
    }
}
