/*
 * Supplies one shared XiPuSDK object, created on the first getInstance call; the class adds no
 * methods of its own, so all its behaviour is inherited from BXiPuSDK.
 */
package com.valtavo.msdk;

public class XiPuSDK extends BXiPuSDK {
    private static final String TAG = XiPuSDK.class.getName();

    public static final int SCREEN_FREEDOM = -1;
    public static final int SCREEN_LANDSCAPE = 0;
    public static final int SCREEN_PORTRAIT = 1;

    private static XiPuSDK kwSDK;

    /**
     * With the constructor private, code outside this class can obtain an instance only through
     * getInstance.
     */
    private XiPuSDK() {
    }

    public static XiPuSDK getInstance() {
        if (kwSDK == null) {
            synchronized (XiPuSDK.class) {
                if (kwSDK == null) {
                    kwSDK = new XiPuSDK();
                }
            }
        }
        return kwSDK;
    }
}
