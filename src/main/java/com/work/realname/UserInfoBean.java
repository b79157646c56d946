/*
 * Lazily created, process-wide holder for the realName and nameId strings, both empty until set.
 */
package com.work.realname;

public class UserInfoBean {
    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully built
     * instance; the second null check stops two threads from each creating one.
     */
    private static volatile UserInfoBean instance;
    private String realName = "";
    private String nameId = "";

    public static UserInfoBean getInstance() {
        if (instance == null) {
            synchronized (UserInfoBean.class) {
                if (instance == null) {
                    instance = new UserInfoBean();
                }
            }
        }
        return instance;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }
}
