/*
 * Holds one sleep record: counters, start and end times split into separate int fields, and a list
 * of SleepMove entries. The fields are filled through setters and rendered as one text block by
 * toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class SleepStats {
    public int index;
    public int state;
    public int moveCount;
    public int totalSleep;
    public int moveTime;

    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;

    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;

    /**
     * Starts as an empty list; toString iterates it, so setting it to null makes toString throw
     * NullPointerException.
     */
    public ArrayList<SleepMove> moves;

    public SleepStats() {
        moves = new ArrayList<SleepMove>();
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setMoves(ArrayList<SleepMove> moves) {
        this.moves = moves;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    public void setTotalSleep(int totalSleep) {
        this.totalSleep = totalSleep;
    }

    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public String toString() {
        // index is joined outside the format, and state is not printed. Zero padding turns hour 7
        // and minute 5 into "07:05", and %n puts a platform line break before the move list.
        String content = "Index: " + index + String.format(", move count: %d, total sleep: %d, move time: %d, (%04d-%02d-%02d %02d:%02d)-(%04d-%02d-%02d %02d:%02d)%n" +
                ", sleep move: [", moveCount, totalSleep, moveTime,
                startYear, startMonth, startDay, startHour, startMinute,
                endYear, endMonth, endDay, endHour, endMinute);
        // Each move is followed by ", ", so two moves A and B render as "[A, B, ]".
        Iterator<SleepMove> iterator = moves.iterator();
        while (iterator.hasNext()) {
            SleepMove move = iterator.next();
            content += move.toString() + ", ";
        }

        return content + "]\n";
    }
}
