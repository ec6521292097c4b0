/*
 * Runs in the background to write a toggled to-do back into its note's markup. It rebuilds the
 * checkbox tag text as it stood before the tap, builds the toggled tag, substitutes it into
 * item.sourceTitle, and saves the result through the owner.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoCheckUpdateThread extends Thread{
	
	final NoteItemRenderer owner;
	final String checkedState;
	final EcalendarLightBean item;
	final int position;
	final Context context;
	
	TodoCheckUpdateThread(NoteItemRenderer owner, String checkedState, EcalendarLightBean item, int position, Context context) {
		super();
		this.owner = owner;
		this.checkedState = checkedState;
		this.item = item;
		this.position = position;
		this.context = context;
	}

	@Override
	public void run() {

		
		super.run();

		// The old tag must match the note's markup character for character, including attribute
		// order and quotes, or the replace below changes nothing.
		StringBuffer oldTag = new StringBuffer();
		oldTag.append("<input type=\"checkbox\" ");
		
		if("checked".equals(checkedState)){			
			oldTag.append("checked=\""+ checkedState + "\" value=\"" + 
					item.todolist.get(position).content + "\"/>");
		}else{
			oldTag.append("value=\"" + item.todolist.get(position).
					content + "\"/>");
		}
		
		String oldStr =  oldTag.toString();
		
		String newStr;
		
		// For example, an unchecked to-do with content milk, <input type="checkbox"
		// value="milk"/>, gains checked="checked" before value. In the checked case, that
		// attribute is removed instead.
		if(checkedState.equals("checked")){
			
			newStr = oldStr.replaceAll(" checked=\".*?\"", "");
			
		}else{
			StringBuffer sb = new StringBuffer(oldStr);
			newStr = sb.insert(sb.indexOf(" value="), " checked=\"checked\"").toString();
 		}


		// String.replace swaps every identical occurrence, so identical to-dos in the same state
		// all change together.
		item.sourceTitle = item.sourceTitle.replace(oldTag.toString(), newStr);

		owner.saveNoteContent(context, item, item.sourceTitle);
	}
}
