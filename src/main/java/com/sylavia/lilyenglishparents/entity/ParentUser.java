/*
 * Holds the login reply: a header with an int status and an untyped detail, and a body with the
 * account fields, the user id, relation role, session token, student ids, mobile number and avatar
 * URL. The int userId and the token's string value have the types that the request classes'
 * setUserId and setToken take.
 */
package com.sylavia.lilyenglishparents.entity;

import java.util.List;

/**
 * Reply of begin/login: the parent's session and chat credentials.
 */
public class ParentUser {
    /**
     * header : {"status":0,"detail":null}
     * body : {"username":"","password":"","nickname":"","userId":1,"relationRole":"妈妈","token":{"value":""},"studentIds":[1],"mobile":"","headImgUrl":""}
     */

    private HeaderBean header;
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

    public static class HeaderBean {
        private int status;
        /**
         * Typed Object, so whatever the reply sends is kept untyped; the sample sends null. Check
         * for null before calling toString on it.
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

    public static class BodyBean {
        private String username;
        private String password;
        private String nickname;
        /**
         * An int, the type that every request class's setUserId takes.
         */
        private int userId;
        private String relationRole;
        /**
         * Wrapped in TokenBean, so the string the requests need is getToken().getValue().
         * getToken() alone returns the wrapper, not the text.
         */
        private TokenBean token;
        /**
         * A list of ints, so it can hold several student ids. Code that picks one with get(0) must
         * first handle an empty list, where get(0) throws IndexOutOfBoundsException.
         */
        private List<Integer> studentIds;
        private String mobile;
        /**
         * The avatar link as given at login. A newly uploaded avatar's link comes back in
         * HeadImg's downloadUrl, and setHeadImgUrl lets this object take that link.
         */
        private String headImgUrl;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRelationRole() {
            return relationRole;
        }

        public void setRelationRole(String relationRole) {
            this.relationRole = relationRole;
        }

        public TokenBean getToken() {
            return token;
        }

        public void setToken(TokenBean token) {
            this.token = token;
        }

        public List<Integer> getStudentIds() {
            return studentIds;
        }

        public void setStudentIds(List<Integer> studentIds) {
            this.studentIds = studentIds;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public static class TokenBean {
            /**
             * The token text itself. Requests send this value, not the wrapper.
             */
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
