/*
 * A key keeps a fixed layout rectangle, delta. On each move it turns that rectangle into a screen
 * rectangle by adding the keys area origin, which the owning keyboard recomputes before moving its
 * buttons. Touch tests and title centering both use that screen rectangle, so before the first
 * move it is empty and no touch hits the key.
 */
package yio.tro.psina.menu.elements.keyboard;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * One key of the custom keyboard. delta is its rectangle relative to the bottom left corner of
 * the keys area.
 */
public class CkeButton {

    CustomKeyboardElement customKeyboardElement;
    public CkeAction action;
    String symbol;
    int row;
    /**
     * Set in CustomKeyboardElement.addButton and shifted once by centerRows; nothing here changes
     * it afterwards.
     */
    RectangleYio delta;
    public RectangleYio viewPosition;
    public RenderableTextYio title;
    public SelectionEngineYio selectionEngineYio;


    public CkeButton(CustomKeyboardElement customKeyboardElement) {
        this.customKeyboardElement = customKeyboardElement;
        action = CkeAction.type;
        symbol = "";
        row = 0;
        delta = new RectangleYio();
        viewPosition = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        selectionEngineYio = new SelectionEngineYio();
    }


    private void updateViewPosition() {
        RectangleYio keysArea = customKeyboardElement.keysArea;
        // Copying delta first and only then adding the offset rebuilds the rectangle every frame,
        // so the offset never accumulates.
        viewPosition.setBy(delta);
        viewPosition.x += keysArea.x;
        viewPosition.y += keysArea.y;
    }


    /**
     * Needs the viewPosition from updateViewPosition, which is why move calls the two in that
     * order.
     */
    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint);
    }


    void move() {
        updateViewPosition();
        updateTitlePosition();
        selectionEngineYio.move();
    }


    /**
     * Called once per key from initButtons; the title is centered on the key by the following
     * moves.
     */
    void setTitle(String string) {
        title.setString(string);
        title.updateMetrics();
    }
}
