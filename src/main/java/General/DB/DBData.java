package General.DB;

/**
 * One column of a table as its create text, ending with a comma, e.g. "name varchar(20),".
 */
public class DBData {

    private String mCreateField;

    /**
     * The "_id" key column every table starts with.
     */
    public DBData() {
        mCreateField = "_id integer primary key autoincrement,";
    }

    /**
     * A text column of the given length.
     */
    public DBData(String name, int length) {
        mCreateField = name + " varchar(" + length + "),";
    }

    /**
     * int, long and boolean (stored as 1 / 0) give an integer column, any other class a text one.
     */
    public DBData(String name, Class<?> type) {
        boolean isInteger = type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == boolean.class || type == Boolean.class;
        mCreateField = name + (isInteger ? " integer," : " text,");
    }

    public String getCreateField() {
        return mCreateField;
    }
}
