/*
 * Holds one where-clause condition for the table query layer: a column expression, an optional
 * bound argument, and whether it joins the previous condition with and or or.
 */
package General.DB.Table;

public class TableData {
    public static final int SEL_AND = 0;
    public static final int SEL_OR = 1;

    private String mName;
    private Object mObject;
    private int mType;

    public TableData(String name) {
        this(name, null, 0);
    }

    public TableData(String name, int type) {
        this(name, null, type);
    }

    public TableData(String name, Object object) {
        this(name, object, 0);
    }

    public TableData(String name, Object object, int type) {
        this.mObject = object;
        this.mType = type;
        this.mName = name;
    }

    /**
     * Only type 0 (SEL_AND) gives and; SEL_OR or any other value gives or.
     */
    public String getType() {
        if (this.mType == 0) {
            return " and ";
        }
        return " or ";
    }

    /**
     * Completes the expression with a placeholder where needed. "age" gives " age = ? ". "age >="
     * ends in = once spaces are dropped and gives " age >= ? ". "age > ?" already holds a
     * placeholder and stays " age > ? ". A null or empty name gives an empty string.
     */
    public String getName() {
        String result = "";

        if ((this.mName == null) || (this.mName.length() <= 0)) {
            return result;
        }

        String temp = this.mName.toLowerCase().replace(" ", "");
        int index = temp.indexOf("=");
        if ((index == -1) && (this.mName.indexOf("?") == -1)) {
            result = " " + this.mName + " = ? ";
        } else if (index == temp.length() - 1) {
            result = " " + this.mName + " ? ";
        } else {
            result = " " + this.mName + " ";
        }

        return result;
    }

    public Object getObject() {
        return this.mObject;
    }

    public boolean isObjExit() {
        boolean bExit = true;

        if (this.mObject == null) {
            bExit = false;
        }

        return bExit;
    }
}
