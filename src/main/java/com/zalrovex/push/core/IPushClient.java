package com.zalrovex.push.core;

import android.content.Context;

/**
 * Description : 推送client的统一接口
 */

public interface IPushClient {

    /**
     * 初始化上下文
     * 
     * @param context Context
     */
    void initContext(Context context);

    /**
     * 注册推送平台
     */
    void register();

    /**
     * 取消注册
     */
    void unRegister();

    /**
     * 绑定别名
     * 
     * @param alias 别名
     */
    void bindAlias(String alias);

    /**
     * 取消绑定别名
     * 
     * @param alias 别名
     */
    void unBindAlias(String alias);

    /**
     * 设置标签
     * 
     * @param tag 标签
     */
    void addTag(String tag);

    /**
     * 删除标签
     * 
     * @param tag 标签
     */
    void deleteTag(String tag);

}
