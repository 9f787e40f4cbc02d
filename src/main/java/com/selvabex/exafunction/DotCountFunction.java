/*
 * Holds a key and a context but adds no behaviour to BaseFunction.
 */
package com.selvabex.exafunction;

import android.content.Context;

/**
 * 小圆点计数功能
 */
public class DotCountFunction extends BaseFunction {

    private String key = null;
    private Context context;
}
