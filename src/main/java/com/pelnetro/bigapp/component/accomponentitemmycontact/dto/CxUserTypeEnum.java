/*
 * Maps numeric user identity codes (1 to 6, 1001, 1002) to constants that carry a display name.
 * Each lookup scans values() in order and returns null when nothing matches.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * 用户身份类型
 */
public enum CxUserTypeEnum {

//    1、管理员、2、部门、3、班主任、4、学生、5、家长、6、教育局行政,  1001年段长，1002校园管理

    MANAGER(1, "管理员"),
    DEPARTMENT(2, "部门"),
    TEACHER(3, "班主任"),
    STUDENT(4, "学生"),
    PARENT(5, "家长"),

    EDUCATION(6,"教育局行政"),
    GRADE_MASTER(1001,"年段长"),
    SCHOOL_MASTER(1002,"校园管理"),
    ;

    private String name;
    private int no;

    CxUserTypeEnum(int no, String name){
        this.no = no;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change a shared enum constant, so a changed name or number affects every later
     * getType(int) or getTypeName call across the app.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Matches toString(), which here is the constant name: "TEACHER" returns TEACHER, while the
     * display name "班主任" returns null.
     */
    public static CxUserTypeEnum getType(String name) {
        for (CxUserTypeEnum type : values()) {
            if (type.toString().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * getType(1001) returns GRADE_MASTER, and an unknown code such as 7 returns null.
     */
    public static CxUserTypeEnum getType(int no) {
        for (CxUserTypeEnum type : values()) {
            if (type.getNo() == no) {
                return type;
            }
        }
        return null;
    }

    public static String getTypeName(int no) {
        for (CxUserTypeEnum type : values()) {
            if( no == type.getNo()) {
                return type.getName();
            }
        }
        return null;
    }

}
