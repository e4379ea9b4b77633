/*
 * Holds one day of a calendar tab: its number, its circle on the tab and its selection effect.
 * setDay sets the number text, and move places that text at the centre of the circle and advances
 * the selection effect. The element and the tab use isTouchedBy and state to decide what a tap
 * hits.
 */
package yio.tro.psina.menu.elements.calendar;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * One day of a calendar tab. Only unlocked days show their number and can be launched.
 */
public class CveDayButton {

    CveTab cveTab;
    public int day;
    public CveDayState state;
    public RenderableTextYio title;
    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;


    public CveDayButton(CveTab cveTab) {
        this.cveTab = cveTab;
        day = 0;
        state = CveDayState.locked;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void updateTitlePosition() {
        title.position.x = position.center.x - title.width / 2;
        // Adding half the height puts the text's top above the centre, so the text is centred
        // vertically on the circle.
        title.position.y = position.center.y + title.height / 2;
        title.updateBounds();
    }


    /**
     * Square test, so the corners around the circle count too.
     */
    boolean isTouchedBy(PointYio touchPoint) {
        // With a radius of 10, a touch 9 to the right and 9 up is taken, though it lies about 12.7
        // from the centre.
        if (Math.abs(touchPoint.x - position.center.x) > position.radius) return false;
        if (Math.abs(touchPoint.y - position.center.y) > position.radius) return false;
        return true;
    }


    void move() {
        updateTitlePosition();
        selectionEngineYio.move();
    }


    void setDay(int day) {
        this.day = day;
        title.setString("" + day);
        title.updateMetrics();
    }
}
