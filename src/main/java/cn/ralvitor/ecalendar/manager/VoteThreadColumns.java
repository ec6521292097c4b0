package cn.ralvitor.ecalendar.manager;

/**
 * 存放数据库列名
 * 
 */
public class VoteThreadColumns {
	/**
	 * Same order as voteThreadTable, so a cursor index equals the array index.
	 */
	public static String columns[] = { "id", "thread_id", "vote_id", "time"};

}
