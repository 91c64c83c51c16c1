/*
 * Story variant of Description with no extra fields; toString prints the four inherited fields in
 * id, title, start, end order, and a null title prints as null.
 */
package description2;

public class StoryDescription extends Description {
    @Override
    public String toString() {
        // Gives StoryDescription[id:1,title:T,startDate:0,endDate:0], closed by "]".
        StringBuilder builder = new StringBuilder("StoryDescription[id:");
        builder.append(id);
        builder.append(",title:");
        builder.append(title);
        builder.append(",startDate:");
        builder.append(startDate);
        builder.append(",endDate:");
        return builder.append(endDate).append("]").toString();
    }
}
