/*
 * Shared result codes and command type codes, with each type one above the previous.
 */
package com.zalrovex.push.core;

/**
 * 返回代码
 */

public interface OnePushCode {

    int RESULT_OK = 200;

    int RESULT_ERROR = 400;

    int TYPE_REGISTER = 2021;

    /**
     * Yields 2022, and the types that follow continue up to 2027.
     */
    int TYPE_UNREGISTER = TYPE_REGISTER + 1;

    int TYPE_ADD_TAG = TYPE_UNREGISTER + 1;
    int TYPE_DEL_TAG = TYPE_ADD_TAG + 1;
    int TYPE_BIND_ALIAS = TYPE_DEL_TAG + 1;
    int TYPE_UNBIND_ALIAS = TYPE_BIND_ALIAS + 1;

    int TYPE_AND_OR_DEL_TAG = TYPE_UNBIND_ALIAS + 1;

}
