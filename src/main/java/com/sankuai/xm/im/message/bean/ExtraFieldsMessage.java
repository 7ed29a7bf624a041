/*
 * Adds five independent, nullable string slots to the base message; LinkMessage inherits them.
 */
package com.sankuai.xm.im.message.bean;

/**
 * A message that carries five free string fields beside its content.
 */
public class ExtraFieldsMessage extends BaseMessage2 {
    /**
     * Each slot is stored as given and starts as null. The class gives the slots no meaning and
     * checks no order, and the base MessageHandler.validate reads none of them.
     */
    private String firstField;
    private String secondField;
    private String thirdField;
    private String fourthField;
    private String fifthField;

    public String getFirstField() {
        return firstField;
    }

    public void setFirstField(String firstField) {
        this.firstField = firstField;
    }

    public String getSecondField() {
        return secondField;
    }

    public void setSecondField(String secondField) {
        this.secondField = secondField;
    }

    public String getThirdField() {
        return thirdField;
    }

    public void setThirdField(String thirdField) {
        this.thirdField = thirdField;
    }

    public String getFourthField() {
        return fourthField;
    }

    public void setFourthField(String fourthField) {
        this.fourthField = fourthField;
    }

    public String getFifthField() {
        return fifthField;
    }

    public void setFifthField(String fifthField) {
        this.fifthField = fifthField;
    }
}
