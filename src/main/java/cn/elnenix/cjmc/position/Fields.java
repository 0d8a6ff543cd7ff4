/*
 * Holds a line of text split into fields by a separator, and returns each field as a string or a
 * number. Every getter reads through atPos and records in lastConvertValid whether the read was in
 * range and, for numbers, whether it parsed. Callers should check isLastConvertValid right after
 * the getter they care about. The separator is kept so toString and deleteField can join the
 * fields back together.
 */
package cn.elnenix.cjmc.position;

import java.util.Vector;

public class Fields {

    private String separator;
    /**
     * Set back to true by each getter; it turns false when a read is out of range or fails to
     * parse.
     */
    private boolean lastConvertValid = true;
    String[] fields;

    public Fields(String from, String separator) {
        this.separator = separator;
        // String.split treats the separator as a regular expression and drops trailing empty
        // fields, so "a,b,," gives two fields.
        fields = from.split(separator);
    }

    public Fields(String[] f){
        this.separator = ",";               // Implicit
        fields = f;
    }

    public int length() {
        return fields.length;
    }

    /**
     * An out-of-range index gives an empty string instead of an exception, and sets the flag to
     * false.
     */
    public String atPos (int i){
        String strRes;
        if (i >= 0 && i < fields.length) {
            strRes = fields[i];
            lastConvertValid = true;
        }
        else {
            lastConvertValid = false;
            strRes = "";
        }
        return strRes;
    }

    public String getAsString (int i){
        return atPos(i);
    }

    public float getAsFloat (int i){
        float res = 0;
        lastConvertValid = true;
        try {
            res = Float.parseFloat(atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return res;
    }

    /**
     * Boolean.parseBoolean never throws, so any text other than "true" (in any case) gives false
     * with the flag still true. Only an out-of-range index marks the read invalid, through atPos.
     */
    public boolean getAsBoolean (int i){
        boolean res = false;
        lastConvertValid = true;
        try {
            res = Boolean.parseBoolean (atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return res;
    }

    /**
     * Parses as a double and truncates toward zero: "3.9" gives 3, and "-3.9" gives -3.
     */
    public int getAsInt (int i){
        int res = 0;
        lastConvertValid = true;
        try {
            res = (int) Double.parseDouble(atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return res;
    }

    /**
     * Returns def when the field is missing or is not a number.
     */
    public int getAsInt (int i, int def){
        lastConvertValid = true;
        try {
            def = (int) Double.parseDouble(atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return def;
    }

    public double getAsDouble (int i){
        double res = 0;
        lastConvertValid = true;
        try {
            res = Double.parseDouble(atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return res;
    }

    public double getAsDouble (int i, double def){
        lastConvertValid = true;
        try {
            def = Double.parseDouble(atPos(i)) ;
        }
        catch (Exception e) {
            lastConvertValid = false;
        }
        return def;
    }

    /**
     * Joins the kept fields, each followed by the separator, then splits again. Deleting index 1
     * from a,b,c joins "a,c," and gives [a, c].
     */
    public void deleteField(int index) {
        String s = "";
        if (index >= 0 && index < fields.length) {
            int i=0;
            for (i=0; i<index; i++) s+=fields[i]+ separator;
            for (i=index+1; i<fields.length; i++) s+=fields[i]+ separator;
            fields = s.split(separator);
        }
    }

    @Override
    public String toString() {
        String result = "";
        int i;
        for (i=0; i<fields.length-1; i++) result += fields[i] + separator;
        result += fields[fields.length-1];
        return result;
    }

    /**
     * Stores sep as the new separator, so later toString and deleteField calls use it too.
     */
    public String toString(String sep) {
        setSeparator(sep);
        return toString();
    }

    public boolean isLastConvertValid() { return lastConvertValid; }

    public String getSeparator() {return separator;}

    public void setSeparator (String separator){this.separator = separator;}

    public boolean exists(String v){
        boolean res= false;
        for (String field : fields) {
                if (field.equals(v)) {
                    res = true;
                    break;
                }
            }
        return res;
    }


    public int indexOf(String value) {
        int res = -1;
        for (int i=0; i<this.length(); i++) {
            if (fields[i].equals(value)) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Returns the internal array itself, so writes to it change this object.
     */
    public String[] toArray() {
        return fields;
    }

    /**
     * Reads through atPos, so it leaves lastConvertValid true.
     */
    public Vector<String> toVector() {
        Vector<String> res = new Vector<String> (fields.length);
        for (int i=0; i<fields.length; i++) {
            res.add(atPos(i));
        }
        return res;
    }
}
