/*
 * Plain two-text holder; the no-argument constructor leaves both texts null, while the
 * two-argument one sets both at once.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * Texts of the account-upgrade dialogs: txt1 before the restart, txt2 after it.
 */
public class MDConfigModel implements Serializable {

    private String txt1;
    private String txt2;

    public MDConfigModel() {
    }

    public MDConfigModel(String txt1, String txt2) {
        this.txt1 = txt1;
        this.txt2 = txt2;
    }

    public String getTxt1() {
        return txt1;
    }

    public void setTxt1(String txt1) {
        this.txt1 = txt1;
    }

    public String getTxt2() {
        return txt2;
    }

    public void setTxt2(String txt2) {
        this.txt2 = txt2;
    }

    /**
     * Prints both texts in quotes, so a null text shows as 'null' inside them.
     */
    @Override
    public String toString() {
        return "MDConfigModel{txt1='" + txt1 + "', txt2='" + txt2 + "'}";
    }
}
