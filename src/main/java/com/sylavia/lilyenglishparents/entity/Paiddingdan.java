/*
 * Holds a two-part response: a header with an integer status and an untyped detail, and a body
 * list of order records. Every field is only stored and returned through plain getters and
 * setters, and nothing is checked or derived. Callers read the header status and walk the body
 * list themselves. The outer class and both nested classes implement Serializable, so the whole
 * graph can be written with Java serialization. That works only if the runtime list and every
 * value placed in an Object field are serializable as well.
 */
package com.sylavia.lilyenglishparents.entity;

import java.io.Serializable;
import java.util.List;

public class Paiddingdan implements Serializable {

    /**
     * Null until setHeader is called; nothing here creates a default header.
     */
    private HeaderBean header;
    /**
     * The exact list passed to setBody is stored and returned by getBody, so changes made through
     * either reference show up in this object.
     */
    private List<PaidBean> body;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<PaidBean> getBody() {
        return body;
    }

    public void setBody(List<PaidBean> body) {
        this.body = body;
    }

    /**
     * One record in the body list. String and int fields have fixed types, but the many Object
     * fields accept any value, so code reading them must check the runtime type before casting.
     */
    public static class PaidBean implements Serializable {

        /**
         * Primitive int fields such as this start at 0, so an unset value reads the same as a real
         * zero.
         */
        private int orderid;
        private String orderSn;
        private Object stuId;
        private Object studentNo;
        private Object studentName;
        private String orderType;
        private Object payType;
        private String procedureType;
        /**
         * Both fee fields are plain ints with no unit conversion or relation between them enforced
         * here.
         */
        private int payFee;
        private int totalFee;
        private Object classId;
        private Object className;
        private Object termName;
        private Object submitTime;
        /**
         * Times are kept as raw strings with no parsing here, so any format handling falls to the
         * caller.
         */
        private String payTime;
        private Object remark;
        private Object termType;
        private Object bill;
        private Object printNum;
        private Object checkAcountRecordId;
        private String createTime;
        /**
         * Like the other Object fields, this stays null unless set, and it must hold a
         * serializable value if this record is serialized.
         */
        private Object expireTime;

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

        public Object getClassName() {
            return className;
        }

        public void setClassName(Object className) {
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

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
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

        public Object getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Object expireTime) {
            this.expireTime = expireTime;
        }
    }

    /**
     * Status block of the response; status reads 0 when never set.
     */
    public static class HeaderBean implements Serializable {

        private int status;
        /**
         * Untyped, so any value can be stored here; callers cast it according to what they expect.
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
}
