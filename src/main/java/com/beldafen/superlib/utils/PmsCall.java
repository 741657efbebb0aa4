package com.beldafen.superlib.utils;

import java.util.List;

/**
 * Answer to PmsHelper.request: allGranted is true only when rejected is empty.
 */
public interface PmsCall {

    void result(Boolean allGranted, List<String> granted, List<String> rejected);
}
