/*
 * Reads and writes the message and messageLists tables of message.db through a MessageDBManger
 * obtained from DBUtil. Each method gets its own database handle from that helper and closes it
 * before returning, so construction is the only setup a caller needs. findMyMsgs walks every
 * messageLists row and calls findMsgs to attach that kind's messages, newest first. addMyMsgs does
 * the reverse: it inserts each list row and then hands that row's messages to addMsgs. findAllMsg
 * and getDBcount give a paged view and a total over one user's messages, and clearMessage empties
 * both tables by dropping and recreating them.
 */
package com.calrenix.ppwhere.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDBHelp {
	
	/**
	 * Open helper for message.db; every method asks it for a fresh handle rather than keeping one.
	 */
	private MessageDBManger connection;

	public MessageDBHelp(Context context) {
		connection = DBUtil.getMessageConnection(context);
	}

	/**
	 * For each MyMessage, inserts one messageLists row built from its getters, then passes its
	 * Message list to addMsgs under the same kindId and userId. insert returns -1 instead of
	 * throwing on a conflict, so a kindId already stored (it is the primary key) keeps its old
	 * list row while the new messages are still added.
	 */
	public void addMyMsgs(List<MyMessage> Mymsgs, String userId) {
		SQLiteDatabase db = connection.getWritableDatabase();
		ContentValues values;
		for (int i = 0; i < Mymsgs.size(); i++) {
			values = new ContentValues();
			MyMessage myMsg = Mymsgs.get(i);
			values.put("kindId ", myMsg.getKindId());
			values.put("sourceType", myMsg.getSourceType());
			values.put("source ", myMsg.getSource());
			values.put("unReadCount ", myMsg.getUnReadCount());
			values.put("logo ", myMsg.getLogo());
			db.insert("messageLists", null, values);
			values.put("userId", userId);
			List<Message> msgs = myMsg.getMessages();
			addMsgs(msgs, myMsg.getKindId(), userId);
			// SQLiteOpenHelper hands back its cached handle, so the close inside addMsgs closes
			// this one too; fetching it again reopens it for the next insert and for the final
			// close.
			db = connection.getWritableDatabase();
		}
		db.close();
	}
	
	/**
	 * Empties the message table only; messageLists rows are kept.
	 */
	public void deleteAll(){
		SQLiteDatabase dbMessageList= connection.getWritableDatabase();
		String sql = "delete from message";
		dbMessageList.execSQL(sql);
		dbMessageList.close();
	}
	
	/**
	 * Removes the row whose primary key equals messageId; an unknown id deletes nothing.
	 */
	public void delete(String messageId){
		SQLiteDatabase dbMessageList= connection.getWritableDatabase();
		String sql = "delete from message where messageId=?";
		dbMessageList.execSQL(sql, new Object[]{messageId});
		dbMessageList.close();
	}

	/**
	 * Inserts one message row per element and stamps every row with the kindId and userId
	 * arguments, not values read from the Message. A duplicate messageId makes insert return -1,
	 * and that row is skipped. An empty list inserts nothing but still opens and closes a handle.
	 */
	public void addMsgs(List<Message> msgs, String kindId, String userId) {
		SQLiteDatabase db = connection.getWritableDatabase();
		ContentValues values;
		Message msg;
		for (int i = 0; i < msgs.size(); i++) {
			values = new ContentValues();
			msg = msgs.get(i);
			values.put("messageId", msg.getMessageId());
			values.put("title", msg.getTitle());
			values.put("content", msg.getContent());
			values.put("video", msg.getVideo());
			values.put("viceType", msg.getViceType());
			values.put("duration", msg.getDuration());
			values.put("viceKindId", msg.getViceKindId());
			values.put("image", msg.getImage());
			values.put("userId", userId);
			values.put("sendTime", msg.getSendTime());
			values.put("kindId", kindId);
			db.insert("message", null, values);
		}
		db.close();
	}

	/**
	 * Reads every messageLists row without a filter; sellerId is used only as the userId filter
	 * when findMsgs loads each kind's messages. Columns are read by position in onCreate's order:
	 * kindId, sourceType, source, unReadCount, logo.
	 */
	public List<MyMessage> findMyMsgs(String sellerId) {
		SQLiteDatabase db = connection.getReadableDatabase();
		Cursor query = db.query("messageLists", null, null, null, null, null,
				null);
		MyMessage msg;
		List<MyMessage> Mymsgs = new ArrayList<MyMessage>();
		while (query.moveToNext()) {
			msg = new MyMessage();
			msg.setKindId(query.getString(0));
			msg.setSourceType(query.getInt(1));
			msg.setSource(query.getString(2));
			msg.setUnReadCount(query.getInt(3));
			msg.setLogo(query.getString(4));
			// Each list row runs one more query, so N kinds cost N+1 queries.
			msg.setMessages(findMsgs(msg.getKindId(), sellerId));
			Mymsgs.add(msg);
		}
		query.close();
		db.close();
		return Mymsgs;
	}
	
	/**
	 * Returns one user's messages of one kind, newest sendTime first. Positions 0 to 8 follow the
	 * table order messageId, title, content, video, viceType, duration, viceKindId, image,
	 * sendTime; kindId and userId at positions 9 and 10 are not copied back.
	 */
	public List<Message> findMsgs(String kindId, String userId) {
		SQLiteDatabase db = connection.getReadableDatabase();
		Cursor query = db.rawQuery("select * from message where userId=? and kindId=? order by sendTime desc", new String[]{userId, kindId});
				
		Message msg;
		List<Message> list = new ArrayList<Message>();
		while (query.moveToNext()) {
			msg = new Message();
			msg.setMessageId(query.getString(0));
			msg.setTitle(query.getString(1));
			msg.setContent(query.getString(2));
			msg.setVideo(query.getString(3));
			msg.setViceType(query.getInt(4));
			msg.setDuration(query.getInt(5));
			msg.setViceKindId(query.getString(6));
			msg.setImage(query.getString(7));
			msg.setSendTime(query.getLong(8));
			list.add(msg);
		}
		query.close();
		db.close();
		return list;
		}
	
	/**
	 * Hands the handle to updataMessage, which drops and recreates both tables, so every message
	 * and list row is lost.
	 */
	public void clearMessage(){
		SQLiteDatabase db = connection.getWritableDatabase();
		connection.updataMessage(db);
		db.close();	
	}
	
	/**
	 * Counts by loading all matching rows into a cursor and reading its size; the println writes
	 * the count to standard output.
	 */
	public int getDBcount(String userId){
		SQLiteDatabase db= connection.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from message where userId=?", new  String[]{userId});
		int count = cursor.getCount();
		cursor.close();
		db.close();
		System.out.println("count--->" + count);
		return count;
	}
	
	/**
	 * Returns one page of a user's messages, newest first. With maxnumber 20 and offset 40 it
	 * yields rows 41 to 60 of that order. An offset at or beyond getDBcount gives an empty list.
	 */
	public  List<Message> findAllMsg(int offset, int maxnumber, String userId) {
		SQLiteDatabase db = connection.getReadableDatabase();
		Cursor query = db.rawQuery("select * from message where userId= ? order by sendTime desc limit ? offset ?", new String[]{userId, String.valueOf(maxnumber), String.valueOf(offset)});
		Message msg;
		List<Message> list = new ArrayList<Message>();
		while (query.moveToNext()) {
			msg = new Message();
			msg.setMessageId(query.getString(0));
			// title is looked up by name while the other fields use fixed positions; both reach
			// the same column as long as the table keeps onCreate's order.
			msg.setTitle(query.getString(query.getColumnIndex("title")));
			msg.setContent(query.getString(2));
			msg.setVideo(query.getString(3));
			msg.setViceType(query.getInt(4));
			msg.setDuration(query.getInt(5));
			msg.setViceKindId(query.getString(6));
			msg.setImage(query.getString(7));
			msg.setSendTime(query.getLong(8));
			list.add(msg);
		}
		query.close();
		db.close();
		return list;
	}
}
