/*
 * Holds the logged-in uid one level down, in a Userdata created with the object, so
 * QGManager.getUID can call getUserdata() without a null check.
 */
package com.fenrotec.entity;

/**
 * The logged-in user, kept in DataManager under "userInfo".
 */
public class QGUserInfo {
    private Userdata userdata = new Userdata();

    public Userdata getUserdata() {
        return userdata;
    }

    public void setUserdata(Userdata userdata) {
        this.userdata = userdata;
    }

    public static class Userdata {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
