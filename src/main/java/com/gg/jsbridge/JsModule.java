package com.gg.jsbridge;

import androidx.annotation.NonNull;

public abstract class JsModule {
    /**
     * module name
     */
    public abstract String moduleName();

    /**
     * override this to customize your own module
     */
    @NonNull
    public JsResponse.ResponseBuilder handle(@NonNull JsRequest request) {
        // Default reply for functions a module does not handle: code 103.
        return new JsResponse.ResponseBuilder(103);
    }
}
