/*
 * Plain holder for one menu entry: four fields, each with a getter and a setter and no checks, so
 * a field never set stays null, or 0 for is_show.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;

/**
 * One item of the floating-ball menu (the "center" list). is_show 1 means the item is shown.
 */
public class BallMenuModel implements Serializable {

    private String menu_name;
    private String icon;
    private String base_url;
    /**
     * An unset value reads as 0, never 1.
     */
    private int is_show;

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
