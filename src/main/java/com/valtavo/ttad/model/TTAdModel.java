package com.valtavo.ttad.model;

import com.valtavo.msdk.model.TTAdBaseModel;

/**
 * The Pangle ad settings held by TTAdUtils; the same fields as the config's TTAdBaseModel.
 */
public class TTAdModel extends TTAdBaseModel {
}
