package com.gg.jsbridge;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.gg.jsbridge.zip.ZipModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * JS-Java Bridge
 */
@Keep
public class Jsb {
    /**
     * Keyed by moduleName(); addModule keeps each name mapped to exactly one module.
     */
    private final static Map<String, JsModule> sModuleMap = new HashMap<>();

    static {
        try {
            // A duplicate module name throws here and fails class initialization, so Jsb cannot be
            // loaded at all.
            addModule(new ZipModule());//add more modules as needed
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void addModule(JsModule module) throws Exception {
        if (sModuleMap.containsKey(module.moduleName())) {
            throw new Exception("duplicate module name: " + module.moduleName());
        }
        sModuleMap.put(module.moduleName(), module);
    }

    /**
     * APIs called by Java and implemented by JS(TS)
     */

    /**
     * evaluate a JS (TS)Function call (onNativeCallBack) without payload
     *
     * @param callId empty for no call
     */
    public static void callTs(String callId) {
        callTs(callId, null);
    }

    /**
     * APIs called by JS(TS) and implemented by Java
     *
     * @param request serialized JsRequest JSON string
     * @return serialized JsResponse JSON string
     */
    @Keep
    public static String sync(String request) {
        // Input that is not valid JSON leaves ctx.module null; the lookup then finds nothing and
        // the reply is code 102, the same as for an unknown module.
        JsRequest ctx = new JsRequest(request);
        JsModule module = sModuleMap.get(ctx.module);
        JsResponse.ResponseBuilder responseBuilder = module == null ? new JsResponse.ResponseBuilder(102) : module.handle(ctx);
        return responseBuilder.build().toJson().toString();
    }

    /**
     * evaluate a JS (TS)Function call (onNativeCallBack)
     *
     * @param data null for no payload
     */
    public static void callTs(String callId, @Nullable JSONObject data) {
        // No JS call is made without a call id. Exceptions while building the script or evaluating
        // it are dropped silently.
        if (TextUtils.isEmpty(callId)) return;
        try {
            String payload = data == null ? "" : data.toString();
            // A null or blank payload produces the one-argument call onNativeCallBack(`id`)
            // instead of passing an empty string.
            String jsCode = payload.trim().isEmpty()
                    ? String.format(Locale.US, "globalThis && globalThis.ggJsb && globalThis.ggJsb.onNativeCallBack(`%s`);", escapeForTemplate(callId))
                    : String.format(Locale.US, "globalThis && globalThis.ggJsb && globalThis.ggJsb.onNativeCallBack(`%s`, `%s`);", escapeForTemplate(callId), escapeForTemplate(payload));
            // The script is posted to the game thread, so callTs may be called from any thread,
            // such as the extraction pool.
            CocosHelper.runOnGameThread(() -> {
                try {
                    CocosJavascriptJavaBridge.evalString(jsCode);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    // keeps the text unchanged inside a JS template literal
    private static String escapeForTemplate(String text) {
        // Backslashes are escaped first so the backslashes added afterwards are not doubled.
        // Escaping $ prevents "${" interpolation; e.g. a`b${c} becomes a\`b\${c}.
        return text.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }
}
