/*
 * Binds seven fixed values to a view so that a tap saves a period record with exactly those values
 * through the health view, using that view's context.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class HealthOptionClickListener implements View.OnClickListener {

    final AddHealthView healthView;
    /**
     * These are captured at construction and passed to savePeriodRecord in this order.
     */
    final int firstValue,secondValue,thirdValue,fourthValue,fifthValue,sixthValue,seventhValue;

    HealthOptionClickListener(AddHealthView addHealthView, int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
        healthView = addHealthView;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
        fifthValue = fifth;
        sixthValue = sixth;
        seventhValue = seventh;
    }

    @Override
    public void onClick(View v) {
        healthView.savePeriodRecord(healthView.context, firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue);
    }

}
