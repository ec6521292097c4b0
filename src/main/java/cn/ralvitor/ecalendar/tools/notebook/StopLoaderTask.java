/*
 * Marker task: LoaderThread stops as soon as it takes one and never calls its empty execute.
 */
package cn.ralvitor.ecalendar.tools.notebook;

/**
 * 停止取列表任务
 *
 */
class StopLoaderTask implements NoteBookLoadTask {

    @Override
    public void execute(NoteBookLoader loader) {

    }

}
