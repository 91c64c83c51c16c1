/*
 * Abstract base holding an id, a title and long start and end dates as plain mutable fields;
 * package-private access lets subclasses in this package read them directly in toString.
 */
package description2;

public abstract class Description {
    long id;
    String title;
    long startDate;
    long endDate;

    public long getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
