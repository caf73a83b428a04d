/*
 * Single-method callback that is passed one boolean flag.
 */
package com.sylavia.lilyenglishparents.inner;

public interface NetInner {
    void onNetChange(boolean flag);
}
