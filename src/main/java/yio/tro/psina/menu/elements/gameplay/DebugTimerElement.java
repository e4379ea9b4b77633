/*
 * Shows the seconds played, read from the statistics of the objects layer, as a time string in a
 * small font at the top left of the element. Each onMove rebuilds the text if needed, pins it to
 * the corner and then pads a plate around it. This order keeps the plate matching the current
 * text. Every touch handler returns false, so touches pass through.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Debug overlay with the play time of the current level in the top left corner. It takes no
 * touches.
 */
public class DebugTimerElement extends InterfaceElement<DebugTimerElement> {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * The seconds value the title was last built for. A value of -1 means none, which forces a
     * rebuild.
     */
    int lastSeconds;


    public DebugTimerElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        incBounds = new RectangleYio();
        lastSeconds = -1;
    }


    /**
     * The string is rebuilt only when the number of seconds changes.
     */
    private void updateTitleString() {
        int seconds = getObjectsLayer().statisticsData.secondsPlayed;
        if (seconds == lastSeconds) return;
        lastSeconds = seconds;
        title.setString(Yio.convertTime(Yio.convertMillisIntoFrames(1000L * seconds)));
        title.updateMetrics();
    }


    private void updateTitlePosition() {
        float offset = 0.02f * Yio.uiFrame.width;
        title.position.x = viewPosition.x + offset;
        // The same offset is used from the left edge and from the top edge, so the text sits
        // evenly in the corner.
        title.position.y = viewPosition.y + viewPosition.height - offset;
        title.updateBounds();
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // Pads the plate by 1% of the UI frame width around the text.
        incBounds.increase(0.01f * Yio.uiFrame.width);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDebugTimerElement;
    }


    @Override
    protected DebugTimerElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // Reset so that the title is rebuilt even when the seconds value equals the one shown
        // before the element was hidden.
        lastSeconds = -1;
        updateTitleString();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        updateTitleString();
        updateTitlePosition();
        updateIncBounds();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
