/*
 * Lets the host receive a request to add a note to the given category id.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface NoteAddCallback {
	
	public void addNote(int catId);

}
