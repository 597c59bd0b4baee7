/*
 * Holds a date-format code and a time-format code, settable from ints or bytes, and renders both
 * as one comma-separated label string.
 */
package unnamed;

public class DateTimeFormat {

    public int dateFormat;
    public int timeFormat;

    public void setDateFormat(int format)
    {
        dateFormat= format;
    }

    public void setTimeFormat(int format)
    {
        timeFormat= format;
    }

    /**
     * The byte widens with its sign, so byte -1 stores -1, which prints as FORMAT_ERROR.
     */
    public void setDateDisplayType(byte format) {
        dateFormat = format;
    }

    public void setTimeDisplayType(byte format) {
        timeFormat = format;
    }

    @Override
    public String toString() {
        String log="";
        // Date codes 1 to 4 and time codes 1 to 2 have labels; any other value, including the
        // initial 0, prints FORMAT_ERROR, e.g. 2 and 0 give "FORMAT_MONTH_DAY_YEAR, FORMAT_ERROR".
        switch(dateFormat){
            case 1:
                log+="FORMAT_YEAR_MONTH_DAY";
                break;
            case 2:
                log+="FORMAT_MONTH_DAY_YEAR";
                break;
            case 3:
                log+="FORMAT_DAY_MONTH_YEAR";
                break;
            case 4:
                log+="FORMAT_MONTH_DAY_WEEK";
                break;
            default:
                log+="FORMAT_ERROR";
                break;
        }

        switch(timeFormat)
        {
            case 1:
                log+=", FORMAT_12_HOURS";
                break;
            case 2:
                log+=", FORMAT_24_HOURS";
                break;
            default:
                log+=", FORMAT_ERROR";
                break;
        }
        return log;
    }
}
