/*
 * Maps the messageLists table onto MyMessage objects through the DBService framework. The static
 * FILED list describes the columns, getTableName and getTableFiled expose them to that framework,
 * and parseCursorBase turns one cursor row into a MyMessage. Each operation builds an anonymous
 * Select, Insert or Delete listener that supplies its columns, values or where condition, then
 * passes it with this service to the NewDBManage singleton's doOperator, which returns whatever
 * the listener's parseCursor produced. The operation methods need an instance built with the
 * Context constructor, because only that constructor sets openHelper. addNewFile calls isNewCity
 * first, so a kindId that is already stored is not inserted again.
 */
package com.calrenix.ppwhere.db;

import General.DB.DBData;
import General.DB.DBService;
import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

public class MessageListService extends DBService {

	/**
	 * 表名
	 */
	private static final String TABLE = "messageLists";
	/**
	 * kindId
	 */
	private static final String FILED_KINDID = "kindId";
	/**
	 * 	sourceType
	 */
	private static final String FILED_SOURCETYPE = "sourceType";
	/**
	 * 	source
	 */
	private static final String FILED_SOURCE = "source";
	/**
	 * 	unReadCount
	 */
	private static final String FILED_UNREADCOUNT = "unReadCount";
	/**
	 * 	logo
	 */
	private static final String FILED_LOGO = "logo";
	/**
	 * 	sellerId
	 */
	private static final String FILED_SELLERID = "sellerId";
	/**
	 * 存储的参数
	 */
	private static final ArrayList<DBData> FILED = new ArrayList<DBData>(Arrays.asList(
			new DBData(),
			new DBData(FILED_KINDID, 32),
			new DBData(FILED_SOURCETYPE, Integer.class),
			new DBData(FILED_SOURCE, 20),
			new DBData(FILED_UNREADCOUNT, Integer.class),
			new DBData(FILED_LOGO, 100),
			new DBData(FILED_SELLERID, 32)
			));
	
	/**
	 * Leaves openHelper null, so on such an instance only the table-description methods work.
	 */
	public MessageListService(){
		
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
	 * Looks up each column by its name through the DBService getters, so the order of FILED does
	 * not matter here.
	 */
	@Override
	public Object parseCursorBase(Cursor mCursor) {
		MyMessage mymessage = new MyMessage();
		mymessage.setKindId(getString(mCursor, FILED_KINDID));
		mymessage.setSourceType(getInt(mCursor, FILED_SOURCETYPE));
		mymessage.setSource(getString(mCursor, FILED_SOURCE));
		mymessage.setUnReadCount(getInt(mCursor, FILED_UNREADCOUNT));
		mymessage.setLogo(getString(mCursor, FILED_LOGO));
		mymessage.setSellerId(getString(mCursor, FILED_SELLERID));
		return mymessage;
	}

	/**
	 * Shared NewDBManage that runs every listener; set only by the Context constructor.
	 */
	private NewDBManage openHelper;

	public MessageListService(Context context) {
		openHelper = NewDBManage.getInstance(context);
	}

	/**
	 * 判断是否是新消息类别
	 */
	public boolean isNewCity(final String messageId) {
		// Selects kindId where kindId equals the argument. parseCursor answers false once one row
		// exists, and true when there is no row or no cursor.
		SelectListener mListener = new SelectListener() {

			@Override
			public String[] getFiled() {
				return new String[] { FILED_KINDID };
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
				add(FILED_KINDID, messageId);
			}
		};
		Boolean mResult = (Boolean) openHelper.doOperator(this, mListener);
		// If doOperator yields null, the kind is treated as new.
		return mResult == null ? true : mResult;
	}

	/**
	 * 添加新数据
	 */
	public void addNewFile(final MyMessage message) {
		// Duplicate guard: an existing kindId makes this a no-op.
		if (!isNewCity(message.getKindId()))
			return;
		InsertListener mListener = new InsertListener() {

			@Override
			public String[] getFiled() {
				// These names pair by position with the addValue calls below, so both lists must
				// keep the same order.
				return new String[] { FILED_KINDID, FILED_SOURCETYPE,
						 FILED_SOURCE, FILED_UNREADCOUNT,
						 FILED_LOGO, FILED_SELLERID};
			}

			@Override
			public void addValue() {
				addValue(message.getKindId());
				addValue(message.getSourceType());
				addValue(message.getSource());
				addValue(message.getUnReadCount());
				addValue(message.getLogo());
				addValue(message.getSellerId());
			}
		};
		openHelper.doOperator(this, mListener);
	}

	/**
	 * 添加新数据
	 */
	public void addAllCity(final ArrayList<MyMessage> mAllmessage) {
		// Unlike addNewFile, this makes no isNewCity check, and the whole list goes into one
		// listener.
		InsertListener mListener = new InsertListener() {

			@Override
			public String[] getFiled() {
				return new String[] { FILED_KINDID, FILED_SOURCETYPE,
						 FILED_SOURCE, FILED_UNREADCOUNT,
						 FILED_LOGO, FILED_SELLERID};
			}

			@Override
			public void addValue() {
				// Adds six values per message in getFiled's order, so two messages give twelve
				// values in a row.
				for(int mIndex = 0; mIndex< mAllmessage.size(); mIndex++){
					MyMessage message = mAllmessage.get(mIndex);
					addValue(message.getKindId());
					addValue(message.getSourceType());
					addValue(message.getSource());
					addValue(message.getUnReadCount());
					addValue(message.getLogo());
					addValue(message.getSellerId());
				}
			}
		};
		openHelper.doOperator(this, mListener);
	}

	/**
	 * Deletes every row whose sellerId equals Id, which can be many kinds at once.
	 */
	public void deleteCity(final int Id) {
		DeleteListener mListener = new DeleteListener() {

			@Override
			public void addWhere() {
				add(FILED_SELLERID, Id);
			}
		};
		openHelper.doOperator(this, mListener);
	}
	
	public void deleteAllCity() {
		DeleteListener mListener = new DeleteListener() {

			@Override
			public void addWhere() {
				// The field name carries >=, so the condition reads sellerId >= 0 and removes
				// every row whose sellerId is zero or more.
				add(FILED_SELLERID+">=", 0);
			}
		};
		openHelper.doOperator(this, mListener);
	}
	
	/**
	 * Collects the messageLists rows whose sellerId equals Id through parseCursorBase. A null
	 * result from doOperator becomes an empty list, so callers never get null.
	 */
	public ArrayList<Message> getAllFile(final String Id) {
		SelectListener mListener = new SelectListener() {
			
			@Override
			public String[] getFiled() {
				return null;
			}
			
			@Override
			public Object parseCursor(Cursor mCursor) {
				ArrayList<Message> mBase = new ArrayList<Message>();
				// A null cursor ends the loop at once and yields an empty list.
				while (mCursor != null && mCursor.moveToNext()) {
					mBase.add((Message) MessageListService.this.parseCursorBase(mCursor));
				}
				return mBase;
			}
			
			@Override
			public void addWhere() {
				add(FILED_SELLERID, Id);
			}
		};
		@SuppressWarnings("unchecked")
		ArrayList<Message> List = (ArrayList<Message>) openHelper.doOperator(this, mListener);
		return List == null? new ArrayList<Message>() : List;
	}

}
