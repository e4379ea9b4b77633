/*
 * Holds two points of its own and a float thickness for GraphicsYio.drawLine. The setters copy
 * values into these points instead of keeping the caller's objects.
 */
package yio.tro.psina.stuff;

/**
 * A drawable segment with its own start and finish points and a thickness.
 */
public class LineYio {

    public PointYio start;
    public PointYio finish;
    /**
     * Stored as a float; setThickness narrows the double it receives.
     */
    public float thickness;


    public LineYio() {
        start = new PointYio();
        finish = new PointYio();
        reset();
    }


    public void reset() {
        start.reset();
        finish.reset();
        thickness = 0;
    }


    /**
     * Copies the point, so the caller can reuse it.
     */
    public void setStart(PointYio pointYio) {
        start.setBy(pointYio);
    }


    public void setFinish(PointYio pointYio) {
        finish.setBy(pointYio);
    }


    public void setThickness(double thickness) {
        this.thickness = (float) thickness;
    }
}
