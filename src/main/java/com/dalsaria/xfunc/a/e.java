package com.dalsaria.xfunc.a;

import com.dalsaria.xfunc.func.Action;

/**
 * The same action as {@link Action}, under the obfuscated name some callers use.
 */
public interface e<T> extends Action<T> {
}
