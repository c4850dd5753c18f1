package General.DB.Table;

/**
 * Select on one table. Subclasses give the fields (null for all), the where terms and parseCursor.
 */
public abstract class SelectListener extends TableListener {

    public SelectListener() {
        super(SQL_SELECT);
    }
}
