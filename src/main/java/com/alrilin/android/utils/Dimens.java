package com.alrilin.android.utils;

/**
 * The older game screens' name for the screen sizes (com.alrilin.android.util.Dimens, whose fields it inherits).
 */
public class Dimens extends com.alrilin.android.util.Dimens {
}
