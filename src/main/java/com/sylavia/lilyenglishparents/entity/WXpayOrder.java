/*
 * Models the pay-parameter reply as a body holding the seven string fields needed to start a
 * payment: app id, partner id, prepay id, package, nonce, timestamp and signature. There is no
 * header, and every field is read through a getter only.
 */
package com.sylavia.lilyenglishparents.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of fetchWechatPayParam: the fields of the WeChat PayReq.
 */
public class WXpayOrder {
    /**
     * body : {"appid":"...","partnerid":"...","prepayid":"...","package":"Sign=WXPay","noncestr":"...","timestamp":"1700000000","sign":"..."}
     */

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson maps the reply's "package" key to this field, because package is a Java keyword and
         * cannot be used as a field name.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
