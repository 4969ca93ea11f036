package com.welvanex.handband.UI.history;

/**
 * Define as the Event Callback listener called when a date is selected
 */
public interface CalendarDatePick {
    /**
     * Receives the cell the user picked in the history calendar.
     */
    void onDatePicked(CalendarAdapter.DayCell selectedDate);
}
