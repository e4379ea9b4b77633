/*
 * A text label inside SwitchUiElement's mask. Each move centres it vertically in the mask and
 * places it horizontally at the mask centre plus its own delta minus the switch's hook, so
 * changing hook shifts every item together.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class SuItem {

    public RenderableTextYio title;
    SwitchUiElement switchUiElement;
    float delta;


    public SuItem(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    private void updateTitlePosition() {
        RectangleYio maskPosition = switchUiElement.maskPosition;
        title.position.y = maskPosition.y + maskPosition.height / 2 + title.height / 2;
        title.position.x = maskPosition.x + maskPosition.width / 2 - title.width / 2 + delta - switchUiElement.hook;
        title.updateBounds();
    }


    public boolean isCurrentlyVisible() {
        // Bounds are refreshed in move, so this reflects the position from the last move call.
        return title.bounds.intersects(switchUiElement.maskPosition);
    }


    void move() {
        updateTitlePosition();
    }

}
