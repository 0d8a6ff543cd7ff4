/*
 * One attribute field of a shape: its number, name, value and an integer value type code.
 */
package com.garrario.hdmapsdk.models.shapes;

public class SingleDbfObj {
    private int mFieldNum;
    private String mFieldName;
    /**
     * The value is kept as a String whatever its type; readers interpret it using mFieldValueType.
     */
    private String mFieldValue;
    private int mFieldValueType;

    /**
     * Arguments are stored unchanged; the field number is not checked against any list position.
     */
    public SingleDbfObj(int fieldNum, String fieldName, String fieldValue, int fieldValueType) {
        this.mFieldNum = fieldNum;
        this.mFieldName = fieldName;
        this.mFieldValue = fieldValue;
        this.mFieldValueType = fieldValueType;
    }

    public int getFieldNum() {
        return mFieldNum;
    }

    public void setFieldNum(int fieldNum) {
        this.mFieldNum = fieldNum;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String fieldName) {
        this.mFieldName = fieldName;
    }

    public String getFieldValue() {
        return mFieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.mFieldValue = fieldValue;
    }

    public int getFieldValueType() {
        return mFieldValueType;
    }

    public void setFieldValueType(int fieldValueType) {
        this.mFieldValueType = fieldValueType;
    }
}
