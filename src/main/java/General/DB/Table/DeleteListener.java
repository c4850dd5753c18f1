package General.DB.Table;

/**
 * Delete from one table; subclasses add the where terms in addWhere().
 */
public class DeleteListener extends TableListener {

    public DeleteListener() {
        super(SQL_DELETE);
    }

    /**
     * A delete names no fields.
     */
    @Override
    public String[] getFiled() {
        return null;
    }
}
