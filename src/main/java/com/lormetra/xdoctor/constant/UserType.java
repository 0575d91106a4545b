/*
 * Each constant carries the fixed string sent as the user type; PayRepository picks one from the
 * current login role.
 */
package com.lormetra.xdoctor.constant;

/**
 * 用户类型，typeStr 为接口中 userType 的取值
 */
public enum UserType {
    DOCTOR("1"),
    USER("2");

    private final String typeStr;

    UserType(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTypeStr() {
        return typeStr;
    }
}
