package yio.tro.psina.menu.elements;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.menu.elements.calendar.CveTab;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.DateYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * Hit-testing of the elements with inner buttons: custom list items and the calendar days. The
 * on-screen keyboard and the progress code entry are tested through their jobs.
 */
public class MenuElementsTest {

    /**
     * A screen with one list of twenty rows; clicks and long taps are written to the log.
     */
    static class ListScene extends SceneYio {

        CustomizableListYio list;
        ArrayList<String> log = new ArrayList<>();


        @Override
        protected void initialize() {
            list = uiFactory.getCustomizableListYio().setSize(0.8, 0.5).centerHorizontal().alignBottom(0.2);
            for (int i = 0; i < 20; i++) {
                final String name = "row" + i;
                ScrollListItem item = new ScrollListItem() {
                    @Override
                    protected void onLongTapped() {
                        log.add("long " + name);
                    }
                };
                item.setTitle(name);
                item.setClickReaction(new SliReaction() {
                    @Override
                    public void apply(ScrollListItem item) {
                        log.add("click " + name);
                    }
                });
                list.addItem(item);
            }
        }
    }


    private static PointYio centerOf(RectangleYio r) {
        PointYio point = new PointYio();
        point.set(r.x + r.width / 2, r.y + r.height / 2);
        return point;
    }


    /**
     * The first item that lies fully inside the list's view, counted from the given index.
     */
    private static int firstFullyShownItem(CustomizableListYio list, int from) {
        RectangleYio view = list.getViewPosition();
        for (int i = from; i < list.items.size(); i++) {
            RectangleYio r = list.items.get(i).viewPosition;
            if (r.y >= view.y && r.y + r.height <= view.y + view.height) return i;
        }
        throw new AssertionError("no item shown");
    }


    @Test
    public void listItemsGetTheirOwnTapsAlsoAfterScrollingAndLongTaps() {
        GameDriver driver = GameDriver.start(false);
        ListScene scene = new ListScene();
        scene.create();
        driver.frames(60);
        CustomizableListYio list = scene.list;

        driver.tap(list.items.get(2).viewPosition.x + 10, centerOf(list.items.get(2).viewPosition).y);
        assertEquals("[click row2]", scene.log.toString());

        // drag the content up: later rows come into view and a drag is no click
        PointYio c = centerOf(list.getViewPosition());
        driver.drag(c.x, c.y - 0.15 * Yio.uiFrame.height, c.x, c.y + 0.15 * Yio.uiFrame.height, 15);
        driver.frames(200);
        assertEquals(1, scene.log.size());
        int index = firstFullyShownItem(list, 8);
        assertTrue("the list did not scroll", list.items.get(index).viewPosition.y > list.getViewPosition().y);
        driver.tap(list.items.get(index).viewPosition);
        assertEquals("click row" + index, scene.log.get(1));

        // a held touch is a long tap of the row under it and no click
        driver.longTap(list.items.get(index + 1).viewPosition);
        assertEquals("long row" + (index + 1), scene.log.get(2));
        assertEquals(3, scene.log.size());
        assertFalse(driver.game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void calendarDayUnderATouchBelongsToTheShownMonth() {
        GameDriver driver = GameDriver.start(false);
        Scenes.calendar.create();
        driver.frames(60);
        CalendarViewElement calendar = driver.element(CalendarViewElement.class);
        DateYio today = new DateYio();
        today.applyCurrentDay();
        CveTab shown = calendar.tabsList.get(today.month - 1);
        assertTrue(shown.isCurrentlyVisible());

        CveDayButton middle = shown.dayButtons.get(14); // in the third week row of every month
        CveDayButton last = shown.dayButtons.get(shown.dayButtons.size() - 1);
        PointYio point = new PointYio();
        point.setBy(middle.position.center);
        point.x += 0.9 * middle.position.radius;
        assertSame(middle, calendar.getButtonTouchedBy(point));
        assertSame(last, calendar.getButtonTouchedBy(last.position.center));
        assertNull("the month title is no day", calendar.getButtonTouchedBy(centerOf(shown.topArea)));

        // swipe one month on (back in December): the same point hits a day of the next tab
        RectangleYio view = calendar.getViewPosition();
        float y = view.y + view.height / 2;
        int direction = today.month < 12 ? 1 : -1;
        float from = view.x + view.width / 2 + direction * 0.3f * view.width;
        driver.drag(from, y, from - direction * 0.6f * view.width, y, 20);
        driver.frames(120);
        CveTab next = calendar.tabsList.get(today.month - 1 + direction);
        assertTrue(next.isCurrentlyVisible());
        assertFalse(shown.isCurrentlyVisible());
        CveDayButton touched = calendar.getButtonTouchedBy(point);
        assertNotNull(touched);
        assertTrue(next.dayButtons.contains(touched));
        assertFalse(driver.game.alreadyShownErrorMessageOnce);
    }
}
