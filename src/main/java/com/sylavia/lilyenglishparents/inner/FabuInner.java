/*
 * Single-method callback that is passed one boolean flag.
 */
package com.sylavia.lilyenglishparents.inner;

public interface FabuInner {
    void onFabuLogin(boolean flag);
}
