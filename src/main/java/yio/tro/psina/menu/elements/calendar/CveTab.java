/*
 * Builds and lays out one month page of the calendar. setMonth stores the month and year, sets the
 * translated title and creates one CveDayButton per day, with a state taken from today's date and
 * CalendarManager. Each move places the tab from the owning element's view and hook. While the tab
 * is in view, move also lays out the top area, the accent strip, the title and the day buttons.
 * getButtonTouchedBy and getDarkenValue read that layout for touch handling and rendering.
 */
package yio.tro.psina.menu.elements.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.CalendarManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.DateYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * One month page of the calendar: a top area with the month name and an accent strip, and the
 * days laid out in weeks starting on monday. Tabs sit side by side, index widths apart.
 */
public class CveTab {

    CalendarViewElement calendarViewElement;
    int index;
    int year;
    /**
     * Column of day 1 in the week grid, 0 for monday to 6 for sunday; moveDayButtons shifts every
     * button by it.
     */
    int firstDayOffset;
    public CveMonth month;
    public boolean darken;
    public boolean completed;
    public RectangleYio position;
    public RectangleYio topArea;
    public RectangleYio accentPosition;
    public RenderableTextYio title;
    public ArrayList<CveDayButton> dayButtons;


    public CveTab(CalendarViewElement calendarViewElement) {
        this.calendarViewElement = calendarViewElement;
        index = 0;
        year = 0;
        firstDayOffset = 0;
        month = null;
        darken = false;
        completed = false;
        position = new RectangleYio();
        topArea = new RectangleYio();
        accentPosition = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        dayButtons = new ArrayList<>();
    }


    private void createDayButtons(DateYio today) {
        dayButtons.clear();
        // GregorianCalendar months are zero-based, so the ordinal fits directly; the DateYio below
        // takes the one-based month.
        Calendar calendar = new GregorianCalendar(year, month.ordinal(), 1);
        // quantity is the real length of that month, leap Februaries included. The offset below
        // maps a wednesday start (DAY_OF_WEEK 4) to (4 + 5) % 7 = 2, the third column, and a
        // sunday start to 6.
        int quantity = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for sunday and 2 for monday, so a month starting on monday gets 0.
        firstDayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // One DateYio is reused for the whole month and only its day changes inside the loop.
        DateYio date = new DateYio();
        date.year = year;
        date.month = month.ordinal() + 1;
        for (int day = 1; day <= quantity; day++) {
            CveDayButton dayButton = new CveDayButton(this);
            dayButton.setDay(day);
            dayButton.state = CveDayState.unlocked;
            date.day = day;
            // Days after today cannot be played yet (compareTo sorts later dates first).
            if (date.compareTo(today) < 0) {
                dayButton.state = CveDayState.locked;
            }
            // Checked last, so a completed day shows as completed even when the date check locked
            // it.
            if (CalendarManager.isDayCompleted(date)) {
                dayButton.state = CveDayState.completed;
            }
            dayButtons.add(dayButton);
        }
        // True only when every day of the month is completed; getButtonTouchedBy then ignores all
        // days.
        completed = areAllDaysCompleted();
    }


    private boolean areAllDaysCompleted() {
        for (CveDayButton dayButton : dayButtons) {
            if (dayButton.state != CveDayState.completed) return false;
        }
        return true;
    }


    /**
     * The hook is measured in widths of the laid out element, so it is scaled to the view, which
     * may be smaller while the element appears.
     */
    private void updatePosition() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        float scale = viewPosition.width / calendarViewElement.getPosition().width;
        position.setBy(viewPosition);
        // Tab i sits i view widths right of tab 0. With hook 0, tab 0 covers the view; a hook of
        // one element width shifts by one view width and brings tab 1 into it.
        position.x = viewPosition.x + index * viewPosition.width - scale * calendarViewElement.hook;
    }


    private void updateTopArea() {
        topArea.setBy(position);
        // The top 15% of the tab holds the title, and the day grid fills the rest below it.
        topArea.height = 0.15f * position.height;
        topArea.y = position.y + position.height - topArea.height;
    }


    private void updateAccentPosition() {
        accentPosition.setBy(topArea);
        // The strip keeps the top area's bottom edge and width but has a fixed height of 0.6% of
        // the UI frame.
        accentPosition.height = 0.006f * Yio.uiFrame.height;
    }


    private void updateTitlePosition() {
        title.centerHorizontal(topArea);
        title.centerVertical(topArea);
        title.updateBounds();
    }


    /**
     * Seven columns and up to six week rows fill the area under the top area.
     */
    private void moveDayButtons() {
        float margin = 0.03f * position.width;
        float left = position.x + margin;
        float top = topArea.y - margin;
        float cellWidth = (position.width - 2 * margin) / 7;
        float cellHeight = (topArea.y - position.y - 2 * margin) / 6;
        // Diameter is 80% of the smaller cell side, which leaves a gap between neighboring
        // buttons.
        float radius = 0.4f * Math.min(cellWidth, cellHeight);
        for (int i = 0; i < dayButtons.size(); i++) {
            CveDayButton dayButton = dayButtons.get(i);
            // slot counts cells from the grid's top left: column slot % 7, row slot / 7. With
            // offset 6 and 31 days the last day has slot 36, row 5, the sixth row, which is why
            // cellHeight divides by 6.
            int slot = firstDayOffset + i;
            dayButton.position.center.x = left + (slot % 7 + 0.5f) * cellWidth;
            dayButton.position.center.y = top - (slot / 7 + 0.5f) * cellHeight;
            dayButton.position.radius = radius;
            dayButton.move();
        }
    }


    CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        // A finished month shows no day buttons, so none can be touched.
        if (completed) return null;
        for (CveDayButton dayButton : dayButtons) {
            if (dayButton.isTouchedBy(touchPoint)) return dayButton;
        }
        return null;
    }


    /**
     * 0 for the tab in the middle of the view, growing to 1 one tab width away.
     */
    public float getDarkenValue() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        // Capped at 1, so tabs further away get no darker; a tab shifted half a view width gives
        // 0.5.
        return Math.min(1, Math.abs(position.x - viewPosition.x) / viewPosition.width);
    }


    public boolean isCurrentlyVisible() {
        RectangleYio viewPosition = calendarViewElement.getViewPosition();
        // A tab whose edge only touches the view counts as not visible.
        if (position.x >= viewPosition.x + viewPosition.width) return false;
        if (position.x + position.width <= viewPosition.x) return false;
        return true;
    }


    void move() {
        updatePosition();
        // position is always refreshed so visibility can be judged. A hidden tab keeps its last
        // title and button layout until it comes back into view.
        if (!isCurrentlyVisible()) return;
        updateTopArea();
        updateAccentPosition();
        updateTitlePosition();
        moveDayButtons();
    }


    void setMonth(CveMonth month, int year, DateYio today) {
        this.month = month;
        this.year = year;
        // The month constant's name is the language key. updateMetrics measures the new string
        // before move centers it.
        title.setString(LanguagesManager.getInstance().getString("" + month) + " " + year);
        title.updateMetrics();
        // Runs after month and year are stored, because building the days reads both.
        createDayButtons(today);
    }
}
