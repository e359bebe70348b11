package com.valtavo.startobj.util.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits the server's answer {"errcode": N, "msg": "…", "data": …}.
 */
public class SOJsonMapper {

    /**
     * For errcode 0: {msg, data as JSON text, "0"}. A missing or null data gives "null", a missing
     * msg gives "". A blank body gives an empty array.
     *
     * @throws SOServertReturnErrorException errcode is not 0; the message is the server's msg
     * @throws JSONException                 the body is not such a JSON object
     */
    public static String[] fromJson(String body) throws JSONException, SOServertReturnErrorException {
        if (body == null || TextUtils.isEmpty(body.trim())) {
            return new String[0];
        }
        JSONObject json = new JSONObject(body);
        int errcode = json.getInt("errcode");
        String msg = json.optString("msg", "");
        if (errcode != 0) {
            throw new SOServertReturnErrorException(msg);
        }
        Object data = json.opt("data");
        String dataText = (data == null || data == JSONObject.NULL) ? "null" : data.toString();
        return new String[]{msg, dataText, String.valueOf(errcode)};
    }
}
