package cn.ralvitor.ecalendar.tools.lock;

import java.util.List;

/**
 * Used by {@link LockPatternView} for listening to pattern events.
 */
public interface PatternListener {

    /**
     * A new pattern has begun.
     */
    void onPatternStart();

    /**
     * The pattern was cleared.
     */
    void onPatternCleared();

    /**
     * The user extended the pattern currently being drawn by one cell.
     * @param pattern The pattern with newly added cell.
     */
    void onPatternCellAdded(List<PatternCell> pattern);

    /**
     * A pattern was detected from the user.
     * @param pattern The pattern.
     */
    void onPatternDetected(List<PatternCell> pattern);
}
