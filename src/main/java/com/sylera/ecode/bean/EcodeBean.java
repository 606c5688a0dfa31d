/*
 * Holds the Backinfo response, which Gson fills by matching JSON keys to these field names, since
 * no field carries a rename annotation. The top-level object carries text such as protocol and
 * tittle, which the splash dialog shows, and data holds one DataBean per item in the search grid.
 */
package com.sylera.ecode.bean;

import java.util.List;

/**
 * Title: EcodeBean
 */

public class EcodeBean {


    /**
     * Field names double as JSON keys, so renaming one, even fixing the spelling of tittle, stops
     * that value from being parsed.
     */
    private String downloada;
    private String downloadb;
    private String introduction;
    private String ima;
    private String imb;
    /**
     * Stays null when the response lacks this key; SearchActivity then shows four empty
     * placeholder items.
     */
    private List<DataBean> data;
    private String protocol;
    private String tittle;

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDownloada() {
        return downloada;
    }

    public void setDownloada(String downloada) {
        this.downloada = downloada;
    }

    public String getDownloadb() {
        return downloadb;
    }

    public void setDownloadb(String downloadb) {
        this.downloadb = downloadb;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIma() {
        return ima;
    }

    public void setIma(String ima) {
        this.ima = ima;
    }

    public String getImb() {
        return imb;
    }

    public void setImb(String imb) {
        this.imb = imb;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One grid entry. SearchActivity opens its wu value as the page address when it is non-empty,
     * otherwise a fixed address chosen by position. Empty instances serve as placeholders.
     */
    public static class DataBean {


        private String epu;
        private String iu;
        private String key;
        private String wu;

        public String getEpu() {
            return epu;
        }

        public void setEpu(String epu) {
            this.epu = epu;
        }

        public String getIu() {
            return iu;
        }

        public void setIu(String iu) {
            this.iu = iu;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getWu() {
            return wu;
        }

        public void setWu(String wu) {
            this.wu = wu;
        }
    }
}
