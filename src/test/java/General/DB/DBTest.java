package General.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;
import android.database.Cursor;
import app.general.lib.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

	public static class NoteService extends DBService {
		@Override
		public String getTableName() {
			return "note";
		}

		@Override
		public ArrayList<DBData> getTableFiled() {
			return new ArrayList<DBData>(Arrays.asList(new DBData(), new DBData("title", 20), new DBData("count", int.class)));
		}

		@Override
		public Object parseCursorBase(Cursor mCursor) {
			return getString(mCursor, "title") + ":" + getInt(mCursor, "count");
		}
	}

	public static class NamelessService extends NoteService {
		@Override
		public String getTableName() {
			return "";
		}
	}

	static class NoteDB extends DB {
		NoteDB() {
			super(RuntimeEnvironment.getApplication(), "note.db", null, 1);
			mContext = RuntimeEnvironment.getApplication();
		}

		@Override
		public ArrayList<Class> getTable() {
			return new ArrayList<Class>(Arrays.<Class>asList(NoteService.class));
		}
	}

	private final NoteDB db = new NoteDB();
	private final NoteService notes = new NoteService();

	private Object insert(final Object... values) {
		return db.doOperator(notes, new InsertListener() {
			@Override
			public String[] getFiled() {
				return new String[] {"title", "count"};
			}

			@Override
			public void addValue() {
				for (Object value : values) {
					addValue(value);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> select(final String where, final Object value) {
		return (ArrayList<String>) db.doOperator(notes, new SelectListener() {
			@Override
			public String[] getFiled() {
				return null;
			}

			@Override
			public void addWhere() {
				if (where != null) {
					add(where, value);
				}
			}

			@Override
			public Object parseCursor(Cursor mCursor) {
				ArrayList<String> rows = new ArrayList<String>();
				while (mCursor.moveToNext()) {
					rows.add((String) notes.parseCursorBase(mCursor));
				}
				return rows;
			}
		});
	}

	@Test
	public void storesReadsAndDeletesRows() {
		assertEquals(true, insert("tea", 2, "rice", 5));
		assertEquals(Arrays.asList("tea:2", "rice:5"), select(null, null));
		assertEquals(Arrays.asList("rice:5"), select("title", "rice"));

		db.doOperator(notes, new DeleteListener() {
			@Override
			public void addWhere() {
				add("title", "tea");
			}
		});
		assertEquals(Arrays.asList("rice:5"), select(null, null));

		db.doOperator(notes, new DeleteListener());
		assertTrue(select(null, null).isEmpty());
	}

	@Test
	public void refusesRowsThatDoNotFillTheFields() {
		assertNull(insert("tea", 2, "rice"));
		assertEquals(toast(R.string.db_data_null), ShadowToast.getTextOfLatestToast());
		assertNull(insert());
		assertTrue(select(null, null).isEmpty());
	}

	@Test
	public void refusesATableWithoutName() {
		assertNull(db.doOperator(new NamelessService(), new DeleteListener()));
		assertEquals(toast(R.string.db_table_null), ShadowToast.getTextOfLatestToast());
	}

	private static String toast(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
