/*
 * Draws a faint highlight under the mouse pointer for the menu element it hovers over, and only
 * when YioGdxGame.platformType is steam. render asks getCurrentlyHoveredElement for a target found
 * at menuControllerYio.hoverPosition, then passes it to type-specific methods. Some of those
 * methods shade the whole element, and others first find the inner button, row, cell or list item
 * under the same hover position. Every method reuses the shared scratch shapes tempRectangle and
 * tempCircle and scales its alpha by localAlpha. loadTextures must run before render so the three
 * texture regions are set.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.PlatformType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciInnerItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.SectionStartListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.menu.elements.gameplay.construction.CmButton;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TbeInnerButton;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.elements.upgrades_ui.UepRow;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderHover extends RenderInterfaceElement{


    RectangleYio tempRectangle;
    CircleYio tempCircle;
    private TextureRegion selectEffectTexture;
    private TextureRegion dialHoverTexture;
    private TextureRegion whitePixel;
    /**
     * Base opacity for every highlight, fixed at 0.5 by the constructor; each method multiplies it
     * by its own factor, so 0.15 gives a batch alpha of 0.075.
     */
    double localAlpha;


    public RenderHover() {
        tempRectangle = new RectangleYio();
        tempCircle = new CircleYio();
        localAlpha = 0.5;
    }


    private PointYio getHoverPosition() {
        return menuViewYio.yioGdxGame.menuControllerYio.hoverPosition;
    }


    /**
     * Returns null while the on-screen keyboard is visible, so no hover is drawn over or under it.
     */
    InterfaceElement getCurrentlyHoveredElement() {
        if (Scenes.keyboard.isCurrentlyVisible()) return null;

        MenuControllerYio menuControllerYio = menuViewYio.yioGdxGame.menuControllerYio;
        ArrayList<InterfaceElement> list = menuControllerYio.visibleElements;

        // The search runs from the end of visibleElements and returns the first match, so when
        // elements overlap, the one later in the list wins.
        for (int i = list.size() - 1; i >= 0; i--) {
            InterfaceElement element = list.get(i);

            // An element must be touchable, fully appeared and under the pointer to be a
            // candidate.
            if (!element.isTouchable()) continue;
            if (!element.getFactor().isInAppearState()) continue;

            if (!element.isTouchedBy(menuControllerYio.hoverPosition)) continue;

            // These element types are skipped rather than returned, so the search goes on to an
            // element underneath them and they never get a highlight themselves.
            if (element instanceof ScrollableAreaYio) continue;
            if (element instanceof ViewTouchModeElement) continue;
            if (element instanceof GoalsViewElement) continue;
            if (element instanceof GoalAlertsElement) continue;
            if (element instanceof DebugTimerElement) continue;
            if (element instanceof HintViewElement) continue;
            if (element instanceof DemolishUiElement) continue;

            // An inactive element under the pointer is passed over as well, and the search
            // continues below it.
            if (element.isActive()) return element;
        }

        return null;
    }


    /**
     * Returns the first item in list order that contains the hover position, skipping title and
     * section-start rows, which never get a highlight.
     */
    AbstractCustomListItem getHoveredItem(CustomizableListYio list) {
        for (AbstractCustomListItem item : list.items) {
            if (item instanceof TitleListItem) continue;
            if (item instanceof SectionStartListItem) continue;

            if (item.isTouchedBy(getHoverPosition())) return item;
        }

        return null;
    }


    @Override
    public void loadTextures() {
        selectEffectTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        dialHoverTexture = GraphicsYio.loadTextureRegion("menu/progress_transfer/big_black_circle.png", false);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        if (YioGdxGame.platformType != PlatformType.steam) return;

        InterfaceElement hovered = getCurrentlyHoveredElement();

        if (hovered == null) return;
        // Nothing is drawn until the hovered element's appear factor reaches 0.9, so the highlight
        // does not flicker in during an opening animation.
        if (hovered.getFactor().getProgress() < 0.9) return;

        // These are separate if statements rather than else-if, so an element that is an instance
        // of several listed types gets each matching highlight.
        if (hovered instanceof ButtonYio) renderButtonHover((ButtonYio) hovered);
        if (hovered instanceof CircleButtonYio) renderCircleButtonHover((CircleButtonYio) hovered);
        if (hovered instanceof CheckButtonYio) renderCheckButtonHover((CheckButtonYio) hovered);
        if (hovered instanceof SwitchUiElement) renderSwitchHover((SwitchUiElement) hovered);
        if (hovered instanceof SliderElement) renderSliderHover((SliderElement) hovered);
        if (hovered instanceof CustomizableListYio) renderCustomizableList((CustomizableListYio) hovered);
        if (hovered instanceof CalendarViewElement) renderCalendarHover((CalendarViewElement) hovered);
        if (hovered instanceof EnterCodeElement) renderEnterCodeHover((EnterCodeElement) hovered);
        if (hovered instanceof TacticalPauseElement) renderTacticalPauseHover((TacticalPauseElement) hovered);
        if (hovered instanceof UpgradesUiElement) renderUpgradesHover((UpgradesUiElement) hovered);
        if (hovered instanceof ConstructionMenuElement) renderConstructionMenuHover((ConstructionMenuElement) hovered);
        if (hovered instanceof TmButtonsElement) renderTmButtonsHover((TmButtonsElement) hovered);
        if (hovered instanceof StatisticsButtonElement) renderStatisticsButtonHover((StatisticsButtonElement) hovered);
    }


    void renderButtonHover(ButtonYio button) {
        // Hidden buttons and buttons marked silent get no highlight.
        if (button.isHidden()) return;
        if (button.silent) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.15);
        tempRectangle.setBy(button.getViewPosition());
        // The rounded dark shape is grown by 1% of screen height and given 1.5 times the button's
        // corner radius, so it shows as a halo around the button.
        tempRectangle.increase(GraphicsYio.height * 0.01f);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, button.cornerRadius * 1.5f);
    }


    void renderCalendarHover(CalendarViewElement element) {
        // Only the day cell under the pointer is shaded, drawn as a dark circle at alpha 0.5 × 0.1
        // = 0.05; nothing is drawn between cells.
        CveDayButton button = element.getButtonTouchedBy(getHoverPosition());

        if (button == null) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
        GraphicsYio.drawByCircle(batch, blackPixel, button.position);
    }


    void renderCheckButtonHover(CheckButtonYio checkButton) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
        GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.getViewPosition());
    }


    void renderCircleButtonHover(CircleButtonYio circleButton) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.4);
        // The selection texture circle is 0.005 of screen height wider in radius than the button
        // and drawn at alpha 0.5 × 0.4 = 0.2, stronger than the rectangle highlights.
        tempCircle.setBy(circleButton.renderPosition);
        tempCircle.radius += GraphicsYio.height * 0.005f;
        GraphicsYio.drawByCircle(batch, selectEffectTexture, tempCircle);
    }


    void renderConstructionMenuHover(ConstructionMenuElement element) {
        CmButton button = element.getButtonTouchedBy(getHoverPosition());
        if (button == null) return;

        GraphicsYio.setBatchAlpha(batch, 0.1 * localAlpha);
        tempRectangle.setBy(button.viewPosition);
        // A negative amount shrinks the shape by 0.25% of screen height, so the shading stays
        // inside the construction button's own bounds.
        tempRectangle.increase(-0.0025f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.35f);
    }


    void renderCustomizableList(CustomizableListYio list) {
        AbstractCustomListItem item = getHoveredItem(list);

        if (item == null) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);

        // Campaign items shade only the inner level cell under the pointer, using its
        // selectionPosition. If no cell is hit, nothing is drawn even though alpha was already
        // set.
        if (item instanceof CampaignCustomItem) {
            CciInnerItem button = ((CampaignCustomItem) item).findTouchedItem(getHoverPosition());

            if (button != null) {
                GraphicsYio.drawByRectangle(batch, blackPixel, button.selectionPosition);
            }
        } else {
            GraphicsYio.drawByRectangle(batch, blackPixel, item.viewPosition);
        }
    }


    void renderEnterCodeHover(EnterCodeElement element) {
        EceButton button = element.getButtonTouchedBy(getHoverPosition());

        // A code-entry button under the pointer takes priority over the dial.
        if (button != null) {
            GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
            tempRectangle.setBy(button.incBounds);
            tempRectangle.increase(GraphicsYio.height * 0.015f);
            MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.5f);
        } else {
            // The dial reacts within 1.2 times its radius, so with a radius of 100 the pointer
            // counts as hovering up to 120 away from the centre. The glow is drawn 0.066 of screen
            // height larger at a very low alpha of 0.025.
            if (element.targetDial.center.distanceTo(getHoverPosition()) < element.targetDial.radius * 1.2) {
                GraphicsYio.setBatchAlpha(batch, localAlpha * 0.05);
                tempCircle.setBy(element.targetDial);
                tempCircle.radius += GraphicsYio.height * 0.066f;
                GraphicsYio.drawByCircle(batch, dialHoverTexture, tempCircle);
            }
        }
    }


    void renderSliderHover(SliderElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);

        tempRectangle.setBy(element.getViewPosition());
        // The strip keeps the slider's own y and height but takes its parent's x and width, so the
        // whole row across the parent is shaded.
        tempRectangle.width = element.getParent().getViewPosition().width;
        tempRectangle.x = element.getParent().getViewPosition().x;
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);


        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    void renderStatisticsButtonHover(StatisticsButtonElement element) {
        GraphicsYio.setBatchAlpha(batch, 0.15 * localAlpha);
        tempRectangle.setBy(element.getViewPosition());
        tempRectangle.increase(0.01f * GraphicsYio.height);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.2f);
    }


    void renderSwitchHover(SwitchUiElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);

        tempRectangle.setBy(element.getViewPosition());
        // As with sliders, the highlight spans the parent's full width at the switch's height.
        tempRectangle.width = element.getParent().getViewPosition().width;
        tempRectangle.x = element.getParent().getViewPosition().x;
        GraphicsYio.drawByRectangle(batch, blackPixel, tempRectangle);
    }


    void renderTacticalPauseHover(TacticalPauseElement element) {
        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
        tempRectangle.setBy(element.getViewPosition());
        // The margin here is 2% of the UI frame width rather than a fraction of screen height as
        // the other rounded highlights use.
        tempRectangle.increase(Yio.uiFrame.width * 0.02);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.5f);
    }


    void renderTmButtonsHover(TmButtonsElement element) {
        TbeInnerButton button = element.getButtonTouchedBy(getHoverPosition());
        if (button == null) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.12);
        tempRectangle.setBy(button.incBounds);
        tempRectangle.increase(GraphicsYio.height * 0.01f);
        MenuRenders.renderRoundShape.renderRoundShape(tempRectangle, BackgroundYio.black, GraphicsYio.defCornerRadius * 1.5f);
    }


    void renderUpgradesHover(UpgradesUiElement element) {
        UepRow row = element.getRowTouchedBy(getHoverPosition());
        if (row == null) return;

        GraphicsYio.setBatchAlpha(batch, localAlpha * 0.1);
        // Upgrade rows use the white pixel, so the hovered row is lightened instead of darkened
        // like the other elements.
        GraphicsYio.drawByRectangle(batch, whitePixel, row.position);
    }

}
