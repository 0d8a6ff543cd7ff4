/*
 * Holds the result of an alarm operation as a code and a text description. The code defaults to
 * RESULT_OK and the description to an empty string.
 */
package cn.elnenix.cjmc.alarm;

public class AlarmResult {
    //0--正常，-1--错误(一些异常)
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    private String describ="";//描述信息
    /**
     * Stays RESULT_OK unless the int constructors or setResult change it.
     */
    private int result=0;

    public AlarmResult() { }
    public AlarmResult(int result){
        this.result = result;
    }
    public AlarmResult(String describ,int result) {
        this.describ = describ;
        this.result = result;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
