/*
 * Mutable pair that links an extra name to a function item string, built either through the static
 * factory or the constructor, with getters, setters and a toString.
 */
package com.dianping.parrot.annotation.model;

public class FunctionItemModel {

    /**
     * The factory's name argument becomes extraName and its content argument becomes functionItem;
     * it adds no checks, so null values pass through.
     */
    public static FunctionItemModel build(String name, String content) {
        return new FunctionItemModel(name, content);
    }

    public String extraName;
    public String functionItem;

    public FunctionItemModel(String name, String functionItem) {
        this.extraName = name;
        this.functionItem = functionItem;
    }

    public String getExtraName() {
        return extraName;
    }

    public String getFunctionItem() {
        return functionItem;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setFunctionItem(String functionItem) {
        this.functionItem = functionItem;
    }

    @Override
    public String toString() {
        // The extraName value is labelled "name" here, and functionItem is printed without quotes.
        return "FunctionItemModel{" +
                "name='" + extraName + '\'' +
                ", functionItem=" + functionItem +
                '}';
    }
}
