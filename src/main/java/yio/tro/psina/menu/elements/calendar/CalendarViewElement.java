/*
 * Shows one tab per calendar month of the current year, side by side, and scrolls them sideways
 * with a scroll engine one tab wide. onAppear rebuilds the tabs from today's date and starts on
 * the current month's tab. Every frame, onMove advances the engine, pulls the slider toward the
 * nearest tab, stores the slider start in hook and moves the tabs. A tap on an unlocked day is
 * stored in clickedButton and the level is loaded later, from checkToPerformAction.
 */
package yio.tro.psina.menu.elements.calendar;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.DateYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;
import yio.tro.psina.stuff.scroll_engine.SegmentYio;

/**
 * Level picker of the calendar mode: one tab per month of the current year, swiped sideways.
 * Tapping an unlocked day launches the level of that day.
 */
public class CalendarViewElement extends InterfaceElement<CalendarViewElement> {

    public ArrayList<CveTab> tabsList;
    ScrollEngineYio scrollEngineYio;
    DateYio today;
    /**
     * Start of the slider, copied after each scroll step so it matches the tabs moved in the same
     * frame.
     */
    float hook;
    boolean touchedCurrently;
    /**
     * Day chosen by the last tap, waiting for checkToPerformAction; it is cleared once the level
     * is launched and on each appearance.
     */
    CveDayButton clickedButton;


    public CalendarViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        tabsList = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        // Friction for the scroll engine, so a swipe slows down until the magnet takes over.
        scrollEngineYio.setFriction(0.05);
        today = new DateYio();
        hook = 0;
        clickedButton = null;
    }


    private void createTabs() {
        tabsList.clear();
        today.applyCurrentDay();
        CveMonth[] months = CveMonth.values();
        for (int i = 0; i < months.length; i++) {
            CveTab cveTab = new CveTab(this);
            // Tab index matches the month ordinal, which lets the slider place translate directly
            // into a tab index.
            cveTab.index = i;
            // Neighbouring tabs alternate between the light and the dark top area.
            cveTab.darken = i % 2 == 1;
            // Every tab uses the current year, with today passed in for the tab to use.
            cveTab.setMonth(months[i], today.year, today);
            tabsList.add(cveTab);
        }
    }


    /**
     * The slider is one tab wide, and the view starts on the tab of the current month.
     */
    private void updateScroll() {
        float tabWidth = position.width;
        scrollEngineYio.setSlider(0, tabWidth);
        // The slider can go one tenth of a tab past either end before the limit stops it.
        scrollEngineYio.setSoftLimitOffset(0.1 * tabWidth);
        // With twelve tabs of width 1, the limits span 0 to 12, and the slider covers exactly one
        // tab.
        scrollEngineYio.setLimits(0, tabsList.size() * tabWidth);
        scrollEngineYio.resetToBottom();
        // Months start at 1, so March shifts the slider by two tab widths, onto the tab with index
        // 2.
        scrollEngineYio.relocate((today.month - 1) * tabWidth);
    }


    /**
     * While not touched, pulls the slider a third of the way per frame (scaled by the refresh
     * rate multiplier) toward the start of the closest tab.
     */
    private void checkForMagnet() {
        if (touchedCurrently) return;
        SegmentYio slider = scrollEngineYio.getSlider();
        // The target is the left edge of the closest tab, its index times the slider length.
        double targetSliderPlace = getIndexOfClosestTab() * slider.getLength();
        // With tab width 1, slider start 2.4 and a multiplier of 1, the pull is 0.33 × (2 − 2.4) =
        // −0.132, so the gap shrinks by about a third each frame.
        scrollEngineYio.relocate(RefreshRateDetector.getInstance().multiplier * 0.33 * (targetSliderPlace - slider.a));
    }


    int getIndexOfClosestTab() {
        SegmentYio slider = scrollEngineYio.getSlider();
        // Adding half a tab rounds to the nearest tab: a start of 2.4 gives 2.9 and index 2, while
        // 2.6 gives 3.1 and index 3.
        int index = (int) ((slider.a + slider.getLength() / 2) / slider.getLength());
        // Clamping keeps overscroll past either end on the first or last tab.
        index = Math.max(0, index);
        index = Math.min(tabsList.size() - 1, index);
        return index;
    }


    private void moveTabs() {
        for (CveTab cveTab : tabsList) {
            cveTab.move();
        }
    }


    public CveDayButton getButtonTouchedBy(PointYio touchPoint) {
        for (CveTab cveTab : tabsList) {
            // Only the first visible tab that contains the point is asked, and its answer may
            // still be null when no day is hit.
            if (!cveTab.isCurrentlyVisible()) continue;
            if (!cveTab.position.isPointInside(touchPoint)) continue;
            return cveTab.getButtonTouchedBy(touchPoint);
        }
        return null;
    }


    private void onClick() {
        CveDayButton dayButton = getButtonTouchedBy(currentTouch);
        if (dayButton == null) return;
        // Every tapped day shows the selection effect, even a locked one that will not launch.
        dayButton.selectionEngineYio.applySelection();
        if (dayButton.state != CveDayState.unlocked) return;
        SoundManager.playSound(SoundType.button);
        clickedButton = dayButton;
    }


    private void launchLevel(CveDayButton dayButton) {
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setGameMode(GameMode.calendar);
        loadingParameters.setYear(dayButton.cveTab.year);
        // Months are counted from 1, as in DateYio.
        loadingParameters.setMonth(dayButton.cveTab.month.ordinal() + 1);
        loadingParameters.setDay(dayButton.day);
        // The loading manager builds the calendar loading scene from the year, month and day of
        // the chosen day.
        menuControllerYio.yioGdxGame.loadingManager.createLoadingScene(LoadingType.calendar, loadingParameters);
    }


    @Override
    public boolean checkToPerformAction() {
        if (clickedButton != null) {
            CveDayButton dayButton = clickedButton;
            // The field is cleared before launching, so the same tap cannot load the level twice.
            clickedButton = null;
            launchLevel(dayButton);
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCalendarViewElement;
    }


    @Override
    protected CalendarViewElement getThis() {
        return this;
    }


    /**
     * Tabs are rebuilt on every appearance, so the days follow the current date.
     */
    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedButton = null;
        createTabs();
        updateScroll();
        // The hook is set before the first moveTabs, so the tabs start in line with the current
        // month.
        hook = (float) scrollEngineYio.getSlider().a;
        moveTabs();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        checkForMagnet();
        hook = (float) scrollEngineYio.getSlider().a;
        moveTabs();
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        // The engine is told the touch started, so it can stop the current scroll.
        scrollEngineYio.onTouchDown();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Dragging left moves on to later months.
        scrollEngineYio.setSpeed(-(currentTouch.x - lastTouch.x));
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrollEngineYio.onTouchUp();
        // A tap that counts as a click may still land on no day, or on a locked one.
        if (isClicked()) {
            onClick();
        }
        return true;
    }
}
