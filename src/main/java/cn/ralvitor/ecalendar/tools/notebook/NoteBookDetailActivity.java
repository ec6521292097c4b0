package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Opens a saved note (extra "noteId") for reading and editing. The rich note screen already does
 * this job for an existing id, so this name only starts it.
 */
public class NoteBookDetailActivity extends AddRichNoteActivity {
}
