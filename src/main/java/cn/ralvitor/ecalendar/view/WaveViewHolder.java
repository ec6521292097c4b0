package cn.ralvitor.ecalendar.view;

/**
 * Row holder of WaveListAdapter.
 */
class WaveViewHolder {
    PregnancyDayView dayView;
}
