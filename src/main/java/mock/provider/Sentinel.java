package mock.provider;

/**
 * The system clock, handed in so that time-dependent code can be given another one.
 */
public class Sentinel{
    public Sentinel() {
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
