package General.DB.Table;

/**
 * Insert into one table. Subclasses give the fields and add their values in field order, one
 * row after another, in addValue().
 */
public abstract class InsertListener extends TableListener {

    public InsertListener() {
        super(SQL_INSERT);
    }
}
