package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of fetchAlipayParams: the order string handed to Alipay's PayTask.payV2.
 */
public class AlipayOrder {
    /**
     * body : {"alipayParam":"app_id=...&biz_content=...&method=alipay.trade.app.pay&..."}
     */

    private BodyBean body;

    /**
     * Null when the reply has no body, so check it before reading alipayParam.
     */
    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String alipayParam;

        /**
         * The whole order string, handed to payV2 unchanged; any change to it would no longer
         * match what the server produced.
         */
        public String getAlipayParam() {
            return alipayParam;
        }
    }
}
