/*
 * Unit of work that LoaderThread runs, given the loader that owns the queue.
 */
package cn.ralvitor.ecalendar.tools.notebook;

interface NoteBookLoadTask {

    public void execute(NoteBookLoader loader);
}
