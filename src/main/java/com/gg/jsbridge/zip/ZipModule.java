/*
 * Serves the zip module for Jsb: extract_async, cancel, release and release_all act on
 * ZipExtractor tasks kept per caller-chosen id in a static map. Each extractor's listener turns
 * its reports into a JSON object with id, status, optional err_msg and byte counts, and sends it
 * through Jsb.callTs under the call id zip.OnExtractUpdated. A request missing a required string
 * returns code 104, a handled function returns 1, and any other function falls back to JsModule's
 * code 103.
 */
package com.gg.jsbridge.zip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gg.jsbridge.Jsb;
import com.gg.jsbridge.JsModule;
import com.gg.jsbridge.JsRequest;
import com.gg.jsbridge.JsResponse;
import com.gg.jsbridge.util.JsonObjects;

import java.util.HashMap;

public class ZipModule extends JsModule {
    @Override
    public String moduleName() {
        return "zip";
    }

    @NonNull
    @Override
    public JsResponse.ResponseBuilder handle(@NonNull JsRequest request) {
        // The switch and the optString calls require request.function and request.data to be
        // non-null, which JsRequest gives only for parsable JSON carrying a data object.
        switch (request.function) {
            case "extract_async": {
                String zipFileId = request.data.optString("id", "");
                String zipFileAbsPath = request.data.optString("zip_file_abs_path", "");
                String destAbsPath = request.data.optString("zip_dest_dir_abs_path", "");
                long zipUnCompressedBytes = request.data.optLong("zip_uncompressed_bytes", 0);
                if (TextUtils.isEmpty(zipFileId) || TextUtils.isEmpty(zipFileAbsPath) || TextUtils.isEmpty(destAbsPath)) {
                    return JsResponse.newBuilder();
                }
                // An existing id reuses its extractor and ignores the new paths and flags;
                // starting it again while busy makes extract report ERR instead of running twice.
                ZipExtractor extractor = tasks.get(zipFileId);
                if (extractor == null) {
                    boolean removeBefore = request.data.optBoolean("remove_zip_dest_dir_before_extract", false);
                    boolean deleteAfter = request.data.optBoolean("delete_zip_after_extract", false);
                    extractor = new ZipExtractor(zipFileAbsPath, destAbsPath, zipUnCompressedBytes, removeBefore, deleteAfter,
                            (status, errMsg, totalBytes, extractedBytes) -> {
                                JsonObjects.JsonObjectBuilder builder = JsonObjects.create();
                                builder.putString("id", zipFileId);
                                builder.put("status", status);
                                if (!TextUtils.isEmpty(errMsg)) {
                                    builder.putString("err_msg", errMsg);
                                }
                                builder.put("total_bytes", totalBytes);
                                builder.put("extracted_Bytes", extractedBytes);
                                Jsb.callTs("zip.OnExtractUpdated", builder.build());
                            });
                    tasks.put(zipFileId, extractor);
                }
                extractor.startAsync();
                return new JsResponse.ResponseBuilder(1);
            }
            case "cancel": {
                String zipFileId = request.data.optString("id", "");
                if (TextUtils.isEmpty(zipFileId)) {
                    return JsResponse.newBuilder();
                }
                ZipExtractor extractor = tasks.get(zipFileId);
                // The extractor stays in the map, so a later extract_async with the same id
                // restarts the same instance.
                if (extractor != null) {
                    extractor.reset();
                }
                return new JsResponse.ResponseBuilder(1);
            }
            case "release": {
                String zipFileId = request.data.optString("id", "");
                if (TextUtils.isEmpty(zipFileId)) {
                    return JsResponse.newBuilder();
                }
                // Cancels before removal so a running extraction stops instead of continuing
                // untracked.
                ZipExtractor extractor = tasks.get(zipFileId);
                if (extractor != null) {
                    extractor.reset();
                }
                tasks.remove(zipFileId);
                return new JsResponse.ResponseBuilder(1);
            }
            case "release_all": {
                for (ZipExtractor task : tasks.values()) {
                    task.reset();
                }
                tasks.clear();
                return new JsResponse.ResponseBuilder(1);
            }
            default:
                return super.handle(request);
        }
    }

    /**
     * Static map from id to extractor shared by every ZipModule instance; entries are removed only
     * by release and release_all.
     */
    private static final HashMap<String, ZipExtractor> tasks = new HashMap<>();
}
