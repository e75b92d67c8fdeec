/*
 * Turns three wheels found in a supplied layout into a year, month and day picker. initWheels must
 * run first: it finds the wheels, gives each a numeric adapter and a starting position, and adds
 * listeners on year and month that rebuild the day adapter for the length of the selected month.
 * getDate then maps the three indexes back to numbers. The year range is static, so it is shared
 * by every instance.
 */
package cn.com.dorrenex.floweridentification.widget.datepicker;

import android.content.Context;
import android.view.View;

import cn.com.dorrenex.floweridentification.R;

import java.util.Arrays;
import java.util.List;

public class WheelDate {

    private View view;       // 视图
    private Context context;

    // 年,月，日的滚轮
    private WheelView year;
    private WheelView month;
    private WheelView day;
    public WheelDate(Context context,View view){
        this.context = context;
        this.view = view;
    }

    /**
     * The year adapter is built from minYear inside initWheels, while the listeners and getDate
     * add the current minYear, so index and year agree only while the range is unchanged since
     * initWheels.
     */
    private  static int minYear = 1900;   // 最小的年
    private  static int maxYear = 2100;   // 最大的年
    public void initWheels(int defaultYear, int defaultMonthOfYear, int defaultDayOfMonth){
        // Month numbers are compared as strings; a month in neither list, which for 1..12 is only
        // 2, takes the leap-year branch.
        final List<String> leftList = Arrays.asList(new String[] { "1", "3", "5", "7", "8", "10", "12" });// 31天的
        final List<String> shortList = Arrays.asList(new String[] { "4", "6", "9", "11" });// 30天的
        // 滚轮控件初始化
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(minYear, maxYear);
        year.setAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.setLabel("年");
        // The index is the year minus minYear: with minYear 1900, year 1950 gives index 50.
        year.setCurrentItem(defaultYear - minYear);
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
        month.setAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.setLabel("月");
        // defaultMonthOfYear is taken as a zero-based index, with 0 selecting month 1, which
        // matches the +1 in the day-length check below.
        month.setCurrentItem(defaultMonthOfYear);
        day = (WheelView) view.findViewById(R.id.day);
        day.setCyclic(true);
        // The day count follows the selected month; February gets 29 in years divisible by 4 but
        // not by 100, or divisible by 400, so 2000 gives 29 and 1900 gives 28.
        if (leftList.contains(String.valueOf(defaultMonthOfYear + 1))) {
            day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortList.contains(String.valueOf(defaultMonthOfYear + 1))) {
            day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if (((defaultYear % 4 == 0) && (defaultYear % 100 != 0)) || (defaultYear % 400 == 0))
                day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        day.setLabel("日");
        // defaultDayOfMonth is one-based, so day 1 is index 0.
        day.setCurrentItem(defaultDayOfMonth - 1);
        // 添加改变监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the index back to a year, then applies the same month-length rules as
                // initWheels using the month wheel's current index.
                int year_num = newValue + minYear;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (leftList.contains(String.valueOf(month.getCurrentItem() + 1))) {
                    day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortList.contains(String.valueOf(month.getCurrentItem() + 1))) {
                    day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {// 闰年
                    if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0))
                        day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }

        };

        // 添加月份的监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Month wheel index 0 is month 1; for the February case the year is read back from
                // the year wheel.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (leftList.contains(String.valueOf(month_num))) {
                    day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortList.contains(String.valueOf(month_num))) {
                    day.setAdapter(new NumericWheelAdapter(1, 30));
                }else {// 闰年
                    if (((year.getCurrentItem() + minYear) % 4 == 0 && (year.getCurrentItem() + minYear) % 100 != 0) || (year.getCurrentItem() + minYear) % 400 == 0) {
                        day.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        day.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };
        // 添加监听器
        year.addChangingListener(wheelListener_year);
        // The listeners are added after the initial setCurrentItem calls, so those calls cannot
        // trigger a day rebuild through them.
        month.addChangingListener(wheelListener_month);
    }


    /**
     * 滚轮控件实现数据传递
     */
    public String getDate() {
        StringBuffer sb = new StringBuffer();
        // Joins the indexes plus their offsets with hyphens and no zero padding: month index 0
        // appends 1, not 01.
        sb.append((year.getCurrentItem() + minYear)).append("-").append((month.getCurrentItem() + 1)).append("-").append((day.getCurrentItem() + 1));
        return sb.toString();
    }

    public  static int getMaxYear() {
        return maxYear;
    }

    public  static int getMinYear() {
        return minYear;
    }

    public static void setMaxYear(int maxYear) {
        WheelDate.maxYear = maxYear;
    }

    public static void setMinYear(int minYear) {
        WheelDate.minYear = minYear;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
