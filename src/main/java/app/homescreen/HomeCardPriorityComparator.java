/*
 * Orders ProgressState2 cards by ascending progress and breaks ties by ascending total. For
 * example, progress 50 with total 10 sorts before progress 50 with total 20.
 */
package app.homescreen;

import java.util.Comparator;

import app.progress.ProgressState2;

public class HomeCardPriorityComparator implements Comparator
{

    @Override
    public int compare(Object x, Object y)
    {
        int percentageResult = (Integer.valueOf(((ProgressState2)x).getProgress()))
                .compareTo(Integer.valueOf(((ProgressState2)y).getProgress()));
        if( percentageResult == 0 )
        {
            return (Integer.valueOf(((ProgressState2)x).getTotal()))
                    .compareTo(Integer.valueOf(((ProgressState2)y).getTotal()));
        }
        else
        {
            return percentageResult;
        }
    }
}
