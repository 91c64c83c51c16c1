/*
 * Immutable, serializable record of one feedback event: a name, a long timestamp and an integer
 * weight. equals and hashCode both use all three fields, so two events are equal only when all
 * three match. toString reuses the debug string, which formats the time with
 * ChunkSizeCalculator.formatTime.
 */
package com.bridato.syncdrive.android.model.appfeedback.appevent;

import com.bridato.syncdrive.android.model.appfeedback.util.ChunkSizeCalculator;

import java.io.Serializable;

public class AppEvent implements Serializable {


    /**
     * Fixed version id so stored serialized events stay readable; changing it makes earlier
     * serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -3944060101747965831L;
    private final String name;
    private final long time;
    private final int weight;

    public AppEvent(final String name, final long time, final int weight) {
        super();
        this.name = name;
        this.time = time;
        this.weight = weight;
    }




    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof AppEvent)){
            return false;
        }
        final AppEvent other = (AppEvent) o;
        final boolean result = this.name.equals(other.name) && this.weight == other.weight && this.time == other.time;
        return result;
    }

    @Override
    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        // Folds the 64-bit time into an int by XORing its high and low halves.
        result = 31 * result + (int) (this.time ^ (this.time >>> 32));
        result = 31 * result + this.weight;
        return result;
    }

    public String getDebugString(){
       return String.format("%s:%d:%s", this.name,this.weight, ChunkSizeCalculator.formatTime(this.time));
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return getDebugString();
    }


}
