/*
 * Tells plugins whether the server has switched reporting off, using the InitData stored in
 * DataManager.
 */
package com.fenrotec.plugin.bytedance;

import com.fenrotec.entity.InitData;
import com.fenrotec.manager.DataManager;

public class PluginUtiles {
    /**
     * True while the server's init config has reporting switched off (enableEvt 0); false before
     * init data exists.
     */
    public static boolean isLimit() {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        // Any enableEvt other than 0, e.g. 1, is not limited, and neither is a missing InitData.
        return initData != null && initData.getProductconfig().getHideMyFunc().getEnableEvt() == 0;
    }
}
