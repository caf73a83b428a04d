/*
 * Builds the request that edits a parent's profile. The user, device and session fields sit at the
 * top level, and ParentSpecBean carries the profile fields. It has setters and no getters, so it
 * is only built and sent.
 */
package com.sylavia.lilyenglishparents.entity;

/**
 * Request of profile/editParent; parentSpec carries the one field being changed.
 */
public class EditParent {
    /**
     * userId : 1
     * clientId : User not authorized
     * osType : Android
     * token : 1
     * parentSpec : {"name":"","studentId":1,"userId":1,"eduBackground":"本科","position":""}
     */

    private int userId;
    private String clientId;
    private String osType;
    private String token;
    /**
     * Only the field being changed is meant to be set. Strings left unset stay null and ints stay
     * 0 in the object.
     */
    private ParentSpecBean parentSpec;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setParentSpec(ParentSpecBean parentSpec) {
        this.parentSpec = parentSpec;
    }

    public static class ParentSpecBean {
        private String name;
        private int studentId;
        /**
         * Separate from the outer userId. Neither setter copies to the other, so both must be set.
         */
        private int userId;
        private String eduBackground;
        private String position;

        public void setName(String name) {
            this.name = name;
        }

        public void setStudentId(int studentId) {
            this.studentId = studentId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setEduBackground(String eduBackground) {
            this.eduBackground = eduBackground;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
