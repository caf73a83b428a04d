/*
 * Models a reply listing orders: a header with an int status and a detail value, and a body that
 * is a list of NopayBean entries, one per order. Each entry holds ids, student and class details,
 * two int fee amounts, type codes as short strings and times as text. Many fields are plain Object
 * and null in the sample. Every accessor only reads or writes its own field.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Same header-and-body layout as DingdanStatue, but the body is a list of orders rather than one
 * order.
 */
public class Nopay implements Serializable {
    /**
     * header : {"status":0,"detail":null}
     * body : [{"orderid":13367,"studentName":"测试","orderType":"b","payType":null,"procedureType":"h","payFee":0,"totalFee":22800,"classId":100,"className":"精品班","termName":null,"submitTime":null,"payTime":null,"remark":null,"termType":null,"bill":null,"printNum":null,"checkAcountRecordId":null,"createTime":"2020-06-14 10:20:09","expireTime":"2020-07-01"}]
     */

    private HeaderBean header;
    /**
     * Null until set. The sample holds a single order, and a list may also be empty, so check size
     * before reading an entry.
     */
    private List<NopayBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<NopayBean> getBody() {
        return body;
    }

    public void setBody(List<NopayBean> body) {
        this.body = body;
    }

    /**
     * status is a primitive and reads 0 when unset, the same value the sample reply carries.
     */
    public static class HeaderBean {
        /**
         * status : 0
         * detail : null
         */

        private int status;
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
     * Fields whose sample value is a string or number are String or int, and those shown as null
     * are Object. The exceptions are classId and studentName, which are Object despite having
     * sample values.
     */
    public static class NopayBean {
        /**
         * orderid : 13367
         * studentName : 测试
         * orderType : b
         * payType : null
         * procedureType : h
         * payFee : 0
         * totalFee : 22800
         * classId : 100
         * className : 精品班
         * termName : null
         * submitTime : null
         * payTime : null
         * remark : null
         * termType : null
         * bill : null
         * printNum : null
         * checkAcountRecordId : null
         * createTime : 2020-06-14 10:20:09
         * expireTime : 2020-07-01
         */

        private int orderid;
        /**
         * orderSn, stuId and studentNo are not in the sample, so an entry whose reply lacks them
         * keeps them null.
         */
        private String orderSn;
        private Object stuId;
        private Object studentNo;
        private Object studentName;
        /**
         * orderType and procedureType are short code strings, b and h in the sample; nothing here
         * maps them to meanings.
         */
        private String orderType;
        private Object payType;
        private String procedureType;
        /**
         * payFee and totalFee are ints stored as sent. In the sample payFee is 0 and totalFee
         * 22800, and nothing here derives one from the other.
         */
        private int payFee;
        private int totalFee;
        /**
         * Object although the sample sends the number 100, so check its runtime type before
         * converting it to an id.
         */
        private Object classId;
        private String className;
        private Object termName;
        private Object submitTime;
        private Object payTime;
        private Object remark;
        private Object termType;
        private Object bill;
        private Object printNum;
        private Object checkAcountRecordId;
        /**
         * createTime and expireTime are kept as text in different forms. The sample's createTime
         * has a date and a time, while its expireTime has a date only, so parsing them needs two
         * patterns.
         */
        private String createTime;
        private String expireTime;

        /**
         * A primitive int, so an entry that never had orderid set reads 0.
         */
        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public Object getStuId() {
            return stuId;
        }

        public void setStuId(Object stuId) {
            this.stuId = stuId;
        }

        public Object getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(Object studentNo) {
            this.studentNo = studentNo;
        }

        public Object getStudentName() {
            return studentName;
        }

        public void setStudentName(Object studentName) {
            this.studentName = studentName;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public Object getPayType() {
            return payType;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public String getProcedureType() {
            return procedureType;
        }

        public void setProcedureType(String procedureType) {
            this.procedureType = procedureType;
        }

        public int getPayFee() {
            return payFee;
        }

        public void setPayFee(int payFee) {
            this.payFee = payFee;
        }

        public int getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(int totalFee) {
            this.totalFee = totalFee;
        }

        public Object getClassId() {
            return classId;
        }

        public void setClassId(Object classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Object getTermName() {
            return termName;
        }

        public void setTermName(Object termName) {
            this.termName = termName;
        }

        public Object getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(Object submitTime) {
            this.submitTime = submitTime;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public Object getTermType() {
            return termType;
        }

        public void setTermType(Object termType) {
            this.termType = termType;
        }

        public Object getBill() {
            return bill;
        }

        public void setBill(Object bill) {
            this.bill = bill;
        }

        public Object getPrintNum() {
            return printNum;
        }

        public void setPrintNum(Object printNum) {
            this.printNum = printNum;
        }

        public Object getCheckAcountRecordId() {
            return checkAcountRecordId;
        }

        public void setCheckAcountRecordId(Object checkAcountRecordId) {
            this.checkAcountRecordId = checkAcountRecordId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}
