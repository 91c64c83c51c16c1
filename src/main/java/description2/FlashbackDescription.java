package description2;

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
        // where the last appends add the year and the closing bracket.
        StringBuilder builder = new StringBuilder("FlashbackDescription[id:");
        builder.append(id);
        builder.append(",title:");
        builder.append(title);
        builder.append(",startDate:");
        builder.append(startDate);
        builder.append(",endDate:");
        builder.append(endDate);
        builder.append(",year:");
        return builder.append(year).append("]").toString();
    }
}
