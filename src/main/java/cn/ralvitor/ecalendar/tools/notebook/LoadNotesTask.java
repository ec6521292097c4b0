/*
 * Queued task that, when LoaderThread runs it, makes the captured NoteBookLoader load notes for
 * the stored LoadRequest.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 加载笔记列表的任务
 * 
 */
class LoadNotesTask implements NoteBookLoadTask {

    final NoteBookLoader outerLoader;

    private LoadRequest request;

    /**
     * 构建一个加载笔记列表的任务对象
     * 
     * @param outerLoader
     * @param request
     */
    public LoadNotesTask(NoteBookLoader outerLoader, LoadRequest request) {
        this.outerLoader = outerLoader;
        this.request = request;
    }

    @Override
    public void execute(NoteBookLoader loader) {
        // Uses the loader given to the constructor and its context, not the loader argument. Both
        // are the same object when the task is queued through NoteBookLoader.enqueueRequest.
        outerLoader.loadNotes(outerLoader.context, request);
    }
}
