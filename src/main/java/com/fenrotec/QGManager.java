/*
 * Gives the logged-in uid from the QGUserInfo that login stores in DataManager.
 */
package com.fenrotec;

import com.fenrotec.entity.QGUserInfo;
import com.fenrotec.manager.DataManager;

public class QGManager {
    /** The logged-in user's uid, "" when nobody is logged in. */
    public static String getUID() {
        QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        // A QGUserInfo whose uid was never set gives null, not "".
        return userInfo == null ? "" : userInfo.getUserdata().getUid();
    }
}
