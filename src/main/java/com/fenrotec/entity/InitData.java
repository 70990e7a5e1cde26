/*
 * Models the path productconfig.hideMyFunc.enableEvt of the server's init config. Each level is
 * created with its parent, so a fresh InitData can be chained down to enableEvt without null
 * checks.
 */
package com.fenrotec.entity;

/**
 * The server's init config, kept in DataManager under "initData".
 */
public class InitData {
    /**
     * Non-null unless setProductconfig(null) is called, which would break the chain
     * PluginUtiles.isLimit follows.
     */
    private Productconfig productconfig = new Productconfig();

    public Productconfig getProductconfig() {
        return productconfig;
    }

    public void setProductconfig(Productconfig productconfig) {
        this.productconfig = productconfig;
    }

    public static class Productconfig {
        private HideMyFunc hideMyFunc = new HideMyFunc();

        public HideMyFunc getHideMyFunc() {
            return hideMyFunc;
        }

        public void setHideMyFunc(HideMyFunc hideMyFunc) {
            this.hideMyFunc = hideMyFunc;
        }
    }

    public static class HideMyFunc {
        /** 0 switches event reporting off. */
        private int enableEvt;

        public int getEnableEvt() {
            return enableEvt;
        }

        public void setEnableEvt(int enableEvt) {
            this.enableEvt = enableEvt;
        }
    }
}
