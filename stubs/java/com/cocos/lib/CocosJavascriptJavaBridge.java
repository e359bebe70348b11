// Stand-in for the Cocos engine's JS bridge: prints the script the engine would run.
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    public static boolean evalString(String script) {
        System.out.println("[JS] " + script);
        return true;
    }
}
