/*
 * Holds a ferry channel's name, precautions, time span, depth and width, all as unparsed text.
 * toString lists every field for logging or debugging.
 */
package cn.elnenix.cjmc.alarm;

//渡运航道
public class FerryInfo {
    private String aqueductName;//渡运航道名称
    private String aqueductPrecautions;//渡运航道注意事项
    private String fBeginday;//渡运时间
    /**
     * End of the ferry time span opened by fBeginday.
     */
    private String fEndday;
    private String fWaterwayDepth;//渡运航道水深
    private String fWaterwayWidth;//渡运航道宽度

    public String getAqueductName() {
        return aqueductName;
    }

    public void setAqueductName(String aqueductName) {
        this.aqueductName = aqueductName;
    }

    public String getAqueductPrecautions() {
        return aqueductPrecautions;
    }

    public void setAqueductPrecautions(String aqueductPrecautions) {
        this.aqueductPrecautions = aqueductPrecautions;
    }

    public String getfBeginday() {
        return fBeginday;
    }

    public void setfBeginday(String fBeginday) {
        this.fBeginday = fBeginday;
    }

    public String getfEndday() {
        return fEndday;
    }

    public void setfEndday(String fEndday) {
        this.fEndday = fEndday;
    }

    public String getfWaterwayDepth() {
        return fWaterwayDepth;
    }

    public void setfWaterwayDepth(String fWaterwayDepth) {
        this.fWaterwayDepth = fWaterwayDepth;
    }

    public String getfWaterwayWidth() {
        return fWaterwayWidth;
    }

    public void setfWaterwayWidth(String fWaterwayWidth) {
        this.fWaterwayWidth = fWaterwayWidth;
    }

    @Override
    public String toString() {
        // Each field sits in single quotes, so a null field prints as 'null'.
        return "FerryInfo{" +
                "aqueductName='" + aqueductName + '\'' +
                ", aqueductPrecautions='" + aqueductPrecautions + '\'' +
                ", fBeginday='" + fBeginday + '\'' +
                ", fEndday='" + fEndday + '\'' +
                ", fWaterwayDepth='" + fWaterwayDepth + '\'' +
                ", fWaterwayWidth='" + fWaterwayWidth + '\'' +
                '}';
    }
}
