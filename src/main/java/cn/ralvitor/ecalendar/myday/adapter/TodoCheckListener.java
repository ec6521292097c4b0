/*
 * Handles a tap on a to-do check icon. It reads the bean and the to-do index stored on the icon's
 * tags, flips that to-do between "checked" and "check", and has the adapter redraw. It then asks
 * the owning NoteItemRenderer to save the change, passing the state from before the tap.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoCheckListener implements View.OnClickListener{
	
	final NoteItemRenderer owner;
	final BaseAdapter adapter;
	final Context context;
	
	TodoCheckListener(NoteItemRenderer owner, BaseAdapter adapter, Context context) {
		super();
		this.owner = owner;
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onClick(View item) {


		EcalendarLightBean data = (EcalendarLightBean)item.getTag();
		
		Integer index = (Integer) item.getTag(item.getId());
		
		String checkstate = data.todolist.get(index).checked;
		
		// For example, a to-do in state "checked" becomes "check", and "checked" is what the
		// update thread receives.
		if(checkstate.equals("checked")){
			data.todolist.get(index).checked = "check";
		}else{
			data.todolist.get(index).checked = "checked";
		}

		
		if( adapter !=null){
			adapter.notifyDataSetChanged();
		}
		
		owner.updateTodoAsync(context, checkstate, data, index);
		
	}
}
