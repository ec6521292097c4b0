/*
 * Keeps the panel's per-group JSON entries in step with the symptom dialog, then redraws the
 * status display and starts a reload.
 */
package cn.ralvitor.ecalendar.myday;

class SymptomChangeHandler implements SymptomChangeListener {
    final MyDayPanel owner;

    SymptomChangeHandler(MyDayPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSymptomChanged(boolean checked, int groupType, int type) {
        if (!checked) {
            this.owner.jsonByType.remove(Integer.valueOf(groupType));
        } else {
            // Put replaces any entry in the same group, so picking flow 6002 after 6001 (both in
            // group 6001) keeps only 6002's JSON.
            this.owner.jsonByType.put(groupType, this.owner.buildTypeJson(type));
        }

        this.owner.showJsonStatus(this.owner.jsonByType);
        this.owner.startReload();
    }
}
