/*
 * Holds app metadata for the whole process in one lazily created instance: a version name, app and
 * company ids, the device OAID and a Context. getOaidHelper writes the OAID here when the
 * identifier SDK reports a non-empty one. The three metadata strings start empty, while oaid and
 * context stay null until they are set.
 */
package com.work.ad;

import android.content.Context;

public class InfoBean {
    private static volatile InfoBean instance;
    String versionName = "";
    String meta_appid = "";
    String meta_companyid = "";
    private Context context;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMeta_appid() {
        return meta_appid;
    }

    public void setMeta_appid(String meta_appid) {
        this.meta_appid = meta_appid;
    }

    public String getMeta_companyid() {
        return meta_companyid;
    }

    public void setMeta_companyid(String meta_companyid) {
        this.meta_companyid = meta_companyid;
    }

    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static InfoBean getInstance() {
        if (instance == null) {
            synchronized (InfoBean.class) {
                if (instance == null) {
                    instance = new InfoBean();
                }
            }
        }
        return instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }
    public Context getContext() {
        return this.context;
    }
}
