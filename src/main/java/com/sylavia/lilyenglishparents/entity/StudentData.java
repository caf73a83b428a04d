/*
 * Holds a student's name, id and password as strings, filled through one of three constructors or
 * through the setters. Unlike the other entities here, it does not implement Serializable.
 */
package com.sylavia.lilyenglishparents.entity;

public class StudentData {
    private String stuPwd;
    private String stuId;
    private String stuName;

    //最简单情况，只获取最基本的数据就可以
    public StudentData(String stuName, String stuId) {
        this.stuName = stuName;
        this.stuId = stuId;
    }

    public StudentData(){
    }

    /**
     * Arguments come in the order name, id, password, not the order in which the fields are
     * declared.
     */
    public StudentData(String stuName, String stuId, String stuPwd) {
        this.stuName = stuName;
        this.stuId = stuId;
        this.stuPwd = stuPwd;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setStuPwd(String stuPwd) {
        this.stuPwd = stuPwd;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuPwd() {
        return stuPwd;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    /**
     * Builds a debug string in the order name, password, id, and a null field prints as null. For
     * example, new StudentData("Amy", "7") gives StudentData{stuName='Amy', stuPwd='null',
     * stuId='7'}.
     */
    @Override
    public String toString() {
        return "StudentData{" +
                "stuName='" + stuName + '\'' +
                ", stuPwd='" + stuPwd + '\'' +
                ", stuId='" + stuId + '\'' +
                '}';
    }
}
