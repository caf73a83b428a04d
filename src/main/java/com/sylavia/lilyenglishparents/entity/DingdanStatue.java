/*
 * Models one order-status reply as a header and a body, the shape shown in the JSON sample on the
 * class. The header carries an int status code and a detail value. The body carries one order's
 * fields, and of these only status and unPaidOrderCount have concrete types while the rest are
 * plain Object. Each getter and setter only reads or writes its own field; nothing checks or
 * converts a value.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;

public class DingdanStatue implements Serializable {

    /**
     * header : {"status":0,"detail":null}
     * body : {"orderSn":null,"createTime":null,"expireTime":null,"payTime":null,"studentName":null,"className":null,"stuId":null,"classId":null,"discountDegree":null,"twins":null,"bankFlow":null,"payType":null,"procedureType":null,"payLevel":null,"orderType":null,"orderid":null,"payFee":null,"status":"","unPaidOrderCount":2,"networkFee":null}
     */

    private HeaderBean header;
    /**
     * Null until set, so a caller reading getBody().getStatus() needs the body present first.
     */
    private BodyBean body;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Same field layout as the HeaderBean types in HomeworkRecords and Nopay, but a separate
     * class. Because status is a primitive, it reads 0 when never set, which matches the 0 in the
     * sample.
     */
    public static class HeaderBean {
        /**
         * status : 0
         * detail : null
         */

        private int status;
        /**
         * Declared as Object, so the type gives no hint of what a non-null value holds; check its
         * runtime type before casting.
         */
        private Object detail;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }
    }

    /**
     * Every order field except status and unPaidOrderCount is Object, and each of those is null in
     * the sample reply.
     */
    public static class BodyBean {
        /**
         * orderSn : null
         * createTime : null
         * expireTime : null
         * payTime : null
         * studentName : null
         * className : null
         * stuId : null
         * classId : null
         * discountDegree : null
         * twins : null
         * bankFlow : null
         * payType : null
         * procedureType : null
         * payLevel : null
         * orderType : null
         * orderid : null
         * payFee : null
         * status :
         * unPaidOrderCount : 2
         * networkFee : null
         */

        private Object orderSn;
        private Object createTime;
        private Object expireTime;
        private Object payTime;
        private Object studentName;
        private Object className;
        private Object stuId;
        private Object classId;
        private Object discountDegree;
        private Object twins;
        private Object bankFlow;
        private Object payType;
        private Object procedureType;
        private Object payLevel;
        private Object orderType;
        private Object orderid;
        private Object payFee;
        /**
         * A String rather than a number, and the sample reply has it empty, so an empty string is
         * a possible value besides null.
         */
        private String status;
        /**
         * As a primitive int it stays 0 if never set, the same as a real count of zero, so 0 does
         * not prove the value was sent. The sample reply has 2.
         */
        private int unPaidOrderCount;
        private Object networkFee;

        public Object getOrderid() {
            return orderid;
        }

        public void setOrderid(Object orderid) {
            this.orderid = orderid;
        }

        public Object getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(Object orderSn) {
            this.orderSn = orderSn;
        }

        public Object getStuId() {
            return stuId;
        }

        public void setStuId(Object stuId) {
            this.stuId = stuId;
        }

        public Object getStudentName() {
            return studentName;
        }

        public void setStudentName(Object studentName) {
            this.studentName = studentName;
        }

        public Object getPayLevel() {
            return payLevel;
        }

        public void setPayLevel(Object payLevel) {
            this.payLevel = payLevel;
        }
        public Object getOrderType() {
            return orderType;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }
        public Object getProcedureType() {
            return procedureType;
        }

        public void setProcedureType(Object procedureType) {
            this.procedureType = procedureType;
        }
        public Object getPayFee() {
            return payFee;
        }

        public void setPayFee(Object payFee) {
            this.payFee = payFee;
        }
        public Object getClassId() {
            return classId;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }
        public Object getClassName() {
            return className;
        }

        public void setClassName(Object className) {
            this.className = className;
        }
        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }
        public Object getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Object expireTime) {
            this.expireTime = expireTime;
        }
        public Object getDiscountDegree() {
            return discountDegree;
        }

        public void setDiscountDegree(Object discountDegree) {
            this.discountDegree = discountDegree;
        }
        public Object getTwins() {
            return twins;
        }

        public void setTwins(Object twins) {
            this.twins = twins;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }
        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getNetworkFee() {
            return networkFee;
        }

        public void setNetworkFee(Object networkFee) {
            this.networkFee = networkFee;
        }

        public int getUnPaidOrderCount() {
            return unPaidOrderCount;
        }

        public void setUnPaidOrderCount(int unPaidOrderCount) {
            this.unPaidOrderCount = unPaidOrderCount;
        }

        public Object getBankFlow() {
            return bankFlow;
        }

        public void setBankFlow(Object bankFlow) {
            this.bankFlow = bankFlow;
        }
    }
}
