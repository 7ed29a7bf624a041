/*
 * Plain data holder that groups a type, two layout ids, a class name and a link name, set once
 * through the constructor and exposed as public mutable fields with a readable toString.
 */
package com.dianping.parrot.annotation.model;

public class DataInfo {

    public String type;
    public String sendLayoutId;
    public String receiveLayoutId;
    public String className;
    public String linkName;

    public DataInfo(String type, String sendLayoutId, String receiveLayoutId, String className, String linkName) {
        this.type = type;
        this.sendLayoutId = sendLayoutId;
        this.receiveLayoutId = receiveLayoutId;
        this.className = className;
        this.linkName = linkName;
    }

    @Override
    public String toString() {
        // Quotes surround type, className and linkName but not the two layout ids, even though all
        // five are strings, so a null id prints as a bare null.
        return "DataInfo{" +
                "type='" + type + '\'' +
                ", sendLayoutId=" + sendLayoutId +
                ", receiveLayoutId=" + receiveLayoutId +
                ", className='" + className + '\'' +
                ", linkName='" + linkName + '\'' +
                '}';
    }
}
