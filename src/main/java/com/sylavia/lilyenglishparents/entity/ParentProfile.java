/*
 * Holds the logged-in parent's profile: a body with relation role, name, position and education,
 * and a status header. Every field has a getter and a setter, so the object can be changed in
 * place after it is read. EditParent's ParentSpecBean has matching name, position and
 * eduBackground fields but no relationRole.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Reply of profile/getParentProfile: the logged-in parent.
 */
public class ParentProfile {
    /**
     * body : {"relationRole":"妈妈","name":"","position":"","eduBackground":"本科"}
     * header : {"status":0}
     */

    private BodyBean body;
    private HeaderBean header;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public static class BodyBean {
        /**
         * The parent's relation to the student as text. The login reply has the same field in
         * ParentUser.BodyBean.
         */
        private String relationRole;
        private String name;
        private String position;
        private String eduBackground;

        public String getRelationRole() {
            return relationRole;
        }

        public void setRelationRole(String relationRole) {
            this.relationRole = relationRole;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getEduBackground() {
            return eduBackground;
        }

        public void setEduBackground(String eduBackground) {
            this.eduBackground = eduBackground;
        }
    }

    public static class HeaderBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
