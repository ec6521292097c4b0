/*
 * Describes a member removal: the removed member and the operator who removed them, each a
 * non-static inner class whose fields default to empty strings.
 */
package cn.ralvitor.ecalendar.tools.chat.item;

public class DeleteMemberItem {

	public DeleteMember change_mem;
	public Operator operator;

	public class DeleteMember {
		public String uid = "";
		public String nick = "";
		public String hx_id = "";
		public String avatar = "";
	}

	public class Operator {
		public String oper_nick = "";
		public String oper_hx_id = "";
		public String oper_uid = "";
		public String oper_avatar = "";
	}

}
