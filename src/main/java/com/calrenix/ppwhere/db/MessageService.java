/*
 * Stores and reads Message rows in the message table of the NewDBManage database through the
 * DBService framework. FILED declares the columns with their sizes or types, and parseCursorBase
 * maps one row back to a Message, including hyperlink and isRead. Each operation hands an
 * anonymous listener to doOperator. getDBcount skips the listeners and queries directly, giving
 * the total that getAllFile pages through with limit and offset, newest sendTime first. addNewFile
 * skips a messageId that is already present, while addAllCity inserts a whole list and forces
 * every row's sellerId to the given value.
 */
package com.calrenix.ppwhere.db;

import General.DB.DBData;
import General.DB.DBService;
import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageService extends DBService {

	/**
	 * 表名
	 */
	private static final String TABLE = "message";
	/**
	 * messageId
	 */
	private static final String FILED_MESSAGE_ID = "messageId";
	/**
	 * title
	 */
	private static final String FILED_TITLE = "title";
	/**
	 * content
	 */
	private static final String FILED_CONTENT = "content";
	/**
	 * video
	 */
	private static final String FILED_VIDEO = "video";
	/**
	 * viceType
	 */
	private static final String FILED_VICETYPE = "viceType";
	/**
	 * duration
	 */
	private static final String FILED_DURATION = "duration";
	/**
	 * viceKindId
	 */
	private static final String FILED_VICEKINDID = "viceKindId";
	/**
	 * image
	 */
	private static final String FILED_IMAGE = "image";
	/**
	 * sendTime
	 */
	private static final String FILED_SENDTIME = "sendTime";
	/**
	 * kindId
	 */
	private static final String FILED_KINDID = "kindId";
	/**
	 * sellerId
	 */
	private static final String FILED_SELLERID = "sellerId";
	/**
	 * hyperlink
	 */
	private static final String FILED_HYPERLINK = "hyperlink";
	/**
	 * isRead
	 */
	private static final String FILED_ISREAD = "isRead";
	/**
	 * 存储的参数
	 */
	private static final ArrayList<DBData> FILED = new ArrayList<DBData>(Arrays.asList(
			new DBData(),
			new DBData(FILED_MESSAGE_ID, 32),
			new DBData(FILED_TITLE, 20),
			new DBData(FILED_CONTENT, 150),
			new DBData(FILED_VIDEO, 100),
			new DBData(FILED_VICETYPE, Integer.class),
			new DBData(FILED_DURATION, Integer.class),
			new DBData(FILED_VICEKINDID, 32),
			new DBData(FILED_IMAGE, 100),
			new DBData(FILED_SENDTIME, long.class),
			new DBData(FILED_KINDID, 32),
			new DBData(FILED_SELLERID, 32),
			new DBData(FILED_HYPERLINK, 255),
			new DBData(FILED_ISREAD, Boolean.class)
			));
	
	/**
	 * Leaves openHelper null, so on such an instance only the table-description methods work.
	 */
	public MessageService(){
		
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public ArrayList<DBData> getTableFiled() {
		return FILED;
	}

	/**
	 * Reads each declared column by name; hyperlink and isRead are written straight to Message
	 * fields because no setters are used for them.
	 */
	@Override
	public Object parseCursorBase(Cursor mCursor) {
		Message message = new Message();
		message.setMessageId(getString(mCursor, FILED_MESSAGE_ID));
		message.setTitle(getString(mCursor, FILED_TITLE));
		message.setContent(getString(mCursor, FILED_CONTENT));
		message.setVideo(getString(mCursor, FILED_VIDEO));
		message.setViceType(getInt(mCursor, FILED_VICETYPE));
		message.setDuration(getInt(mCursor, FILED_DURATION));
		message.setViceKindId(getString(mCursor, FILED_VICEKINDID));
		message.setImage(getString(mCursor, FILED_IMAGE));
		message.setSendTime(getLong(mCursor, FILED_SENDTIME));
		message.setKindId(getString(mCursor, FILED_KINDID));
		message.setSellerId(getString(mCursor, FILED_SELLERID));
		message.hyperlink = getString(mCursor, FILED_HYPERLINK);
		message.isRead = getBoolean(mCursor, FILED_ISREAD);
		return message;
	}

	/**
	 * Shared NewDBManage that runs every listener and backs getDBcount; set only by the Context
	 * constructor.
	 */
	private NewDBManage openHelper;

	public MessageService(Context context) {
		openHelper = NewDBManage.getInstance(context);
	}
	
	/**
	 * Works outside doOperator. It opens a readable handle from the singleton, takes the count
	 * from a cursor over every matching row, and closes both the cursor and the handle.
	 */
	public int getDBcount(String sellerId){
		SQLiteDatabase db= openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from message where sellerId=?", new  String[]{sellerId});
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 判断是否是新商家消息
	 */
	public boolean isNewCity(final String messageId) {
		// Selects messageId where it equals the argument. Any row makes parseCursor return false;
		// no row or no cursor returns true.
		SelectListener mListener = new SelectListener() {

			@Override
			public String[] getFiled() {
				return new String[] { FILED_MESSAGE_ID };
			}

			@Override
			public Object parseCursor(Cursor mCursor) {
				if (mCursor != null && mCursor.moveToNext()) {
					return false;
				}
				return true;
			}

			@Override
			public void addWhere() {
				add(FILED_MESSAGE_ID, messageId);
			}
		};
		Boolean mResult = (Boolean) openHelper.doOperator(this, mListener);
		// A null result from doOperator counts as a new message.
		return mResult == null ? true : mResult;
	}

	/**
	 * 添加新数据
	 */
	public void addNewFile(final Message message) {
		// Duplicate guard: an existing messageId makes this a no-op.
		if (!isNewCity(message.getMessageId()))
			return;
		InsertListener mListener = new InsertListener() {

			@Override
			public String[] getFiled() {
				// Thirteen column names pair by position with the thirteen addValue calls below,
				// so both lists must keep the same order.
				return new String[] { FILED_MESSAGE_ID, FILED_TITLE,
						FILED_CONTENT, FILED_VIDEO, FILED_VICETYPE,
						FILED_DURATION, FILED_VICEKINDID, FILED_IMAGE,
						FILED_SENDTIME, FILED_KINDID, FILED_SELLERID, FILED_HYPERLINK, FILED_ISREAD };
			}

			@Override
			public void addValue() {
				addValue(message.getMessageId());
				addValue(message.getTitle());
				addValue(message.getContent());
				addValue(message.getVideo());
				addValue(message.getViceType());
				addValue(message.getDuration());
				addValue(message.getViceKindId());
				addValue(message.getImage());
				addValue(message.getSendTime());
				addValue(message.getKindId());
				addValue(message.getSellerId());
				addValue(message.hyperlink);
				addValue(message.isRead);
			}
		};
		openHelper.doOperator(this, mListener);
	}

	/**
	 * 添加新数据
	 */
	public void addAllCity(final List<Message> mAllmessage, final String sellerId) {
		// Inserts the whole list through one listener, with no duplicate check per messageId.
		InsertListener mListener = new InsertListener() {

			@Override
			public String[] getFiled() {
				return new String[] { FILED_MESSAGE_ID, FILED_TITLE,
						FILED_CONTENT, FILED_VIDEO, FILED_VICETYPE,
						FILED_DURATION, FILED_VICEKINDID, FILED_IMAGE,
						FILED_SENDTIME, FILED_KINDID, FILED_SELLERID, FILED_HYPERLINK, FILED_ISREAD };
			}

			@Override
			public void addValue() {
				for(int mIndex = 0; mIndex< mAllmessage.size(); mIndex++){
					Message message = mAllmessage.get(mIndex);
					addValue(message.getMessageId());
					addValue(message.getTitle());
					addValue(message.getContent());
					addValue(message.getVideo());
					addValue(message.getViceType());
					addValue(message.getDuration());
					addValue(message.getViceKindId());
					addValue(message.getImage());
					addValue(message.getSendTime());
					addValue(message.getKindId());
					// The sellerId argument replaces each message's own sellerId, so every row is
					// filed under that one seller. Two messages give 26 values in getFiled's
					// order.
					addValue(sellerId);
					addValue(message.hyperlink);
					addValue(message.isRead);
				}
			}
		};
		openHelper.doOperator(this, mListener);
	}

	/**
	 * Deletes the rows whose messageId equals Id.
	 */
	public void deleteCity(final String Id) {
		DeleteListener mListener = new DeleteListener() {

			@Override
			public void addWhere() {
				add(FILED_MESSAGE_ID, Id);
			}
		};
		openHelper.doOperator(this, mListener);
	}
	
	/**
	 * Removes every message of one seller. The condition is built as a literal SQL fragment, so an
	 * id of a'b becomes sellerId='a''b'. String.valueOf turns a null sellerId into the text null,
	 * which matches only rows holding that string.
	 */
	public void deleteAllCity(final String sellerId) {
		DeleteListener mListener = new DeleteListener() {

			@Override
			public void addWhere() {
				// escape single quotes so the id cannot break out of the literal
				add(FILED_SELLERID + "='"+ String.valueOf(sellerId).replace("'", "''") + "'");
			}
		};
		openHelper.doOperator(this, mListener);
	}
	
	/**
	 * Returns one page of seller Id's messages, newest first. With limit 20 and offset 40 you get
	 * rows 41 to 60. A null result becomes an empty list.
	 */
	public ArrayList<Message> getAllFile(final String Id, final int limit, final int offset) {
		SelectListener mListener = new SelectListener() {
			
			@Override
			public String[] getFiled() {
				return null;
			}
			
			@Override
			public Object parseCursor(Cursor mCursor) {
				ArrayList<Message> mBase = new ArrayList<Message>();
				while (mCursor != null && mCursor.moveToNext()) {
					mBase.add((Message) MessageService.this.parseCursorBase(mCursor));
				}
				return mBase;
			}
			
			@Override
			public void addWhere() {
				add(FILED_SELLERID, Id);
			}
			
			@Override
			public String getOther() {
				// limit and offset are ints, so concatenating them needs no quoting; the leading
				// space keeps this text from running into whatever comes before it.
				return " order by " + FILED_SENDTIME + " desc limit " + limit  + " offset " + offset;
			}
		};
		@SuppressWarnings("unchecked")
		ArrayList<Message> List = (ArrayList<Message>) openHelper.doOperator(this, mListener);
		return List == null? new ArrayList<Message>() : List;
	}


}
