/*
 * Callback that is passed a student name string on success.
 */
package com.sylavia.lilyenglishparents.inner;

public interface StudentProfileNotifyInner {
    void onSuccess(String studentName);
}
