package description2;

import android.support.v4.media.b_2;

import androidx.constraintlayout.core.parser.g_2;

public class FlashbackDescription extends Description {
    int year;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Output has the form FlashbackDescription[id:1,title:T,startDate:0,endDate:0,year:2020],
        // where g_2.a appends the year and the closing bracket.
        StringBuilder builder = b_2.a("FlashbackDescription[id:");
        builder.append(id);
        builder.append(",title:");
        builder.append(title);
        builder.append(",startDate:");
        builder.append(startDate);
        builder.append(",endDate:");
        builder.append(endDate);
        builder.append(",year:");
        return g_2.a(builder, year, "]");
    }
}
