/*
 * Reports one symptom toggle with its checked state, group key and code.
 */
package cn.ralvitor.ecalendar.myday;

public interface SymptomChangeListener {
    void onSymptomChanged(boolean checked, int groupType, int type);
}
