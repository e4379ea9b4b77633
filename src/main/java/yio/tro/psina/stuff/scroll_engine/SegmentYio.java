/*
 * A plain interval that ScrollEngineYio uses for the slider and the limits. relocate shifts both
 * ends, so the length stays the same.
 */
package yio.tro.psina.stuff.scroll_engine;

/**
 * A 1D interval from a to b.
 */
public class SegmentYio {

    public double a;
    public double b;


    public SegmentYio() {
        set(0, 0);
    }


    public void set(double a, double b) {
        this.a = a;
        this.b = b;
    }


    public void relocate(double delta) {
        a += delta;
        b += delta;
    }


    public double getLength() {
        // Negative when b is below a, because set does not order the ends.
        return b - a;
    }
}
