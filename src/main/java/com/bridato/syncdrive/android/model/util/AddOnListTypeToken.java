package com.bridato.syncdrive.android.model.util;

import com.google.gson.reflect.TypeToken;

import feature2.FeatureCodeInfo;

import java.util.List;

/**
 * Defines type for Gson
 */
class AddOnListTypeToken extends TypeToken<List<FeatureCodeInfo>> {
}
