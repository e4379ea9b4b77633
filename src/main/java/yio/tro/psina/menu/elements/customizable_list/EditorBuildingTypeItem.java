/*
 * A fixed-width list cell that shows one building type as a centered icon and can be highlighted
 * with an animated factor. A click hands the item to the edit-buildings scene, which decides the
 * highlight. Each step, move() recomputes the icon circle from the cell rectangle and advances the
 * highlight animation.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class EditorBuildingTypeItem extends AbstractCustomListItem {

    public BuildingType buildingType;
    public CircleYio iconPosition;
    public FactorYio highlightFactor;


    @Override
    protected double getHeight() {
        return getDefaultHeight();
    }


    @Override
    protected double getWidth() {
        return 0.13333333333333333 * Yio.uiFrame.width;
    }


    @Override
    protected void initialize() {
        iconPosition = new CircleYio();
        // Every new item starts as house until setBuildingType replaces it.
        buildingType = BuildingType.house;
        highlightFactor = new FactorYio();
    }


    @Override
    protected void onPositionChanged() {

    }


    @Override
    protected void onClicked() {
        Scenes.editBuildings.doHighlight(this);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void move() {
        updateIconPosition();
        // Without this call the highlight factor would never advance after doHighlight or
        // resetHighlight.
        highlightFactor.move();
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + 0.5f * viewPosition.width;
        iconPosition.center.y = viewPosition.y + 0.5f * viewPosition.height;
        // The radius is 0.23 of the cell height, so the icon spans 46% of it: a 100-high cell
        // gives radius 23, centered in the cell.
        iconPosition.radius = 0.23f * viewPosition.height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderEditorBuildingTypeItem;
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
    }


    public boolean isHighlighted() {
        return highlightFactor.isInAppearState();
    }


    public void doHighlight() {
        highlightFactor.appear(MovementType.approach, 2);
    }


    public void resetHighlight() {
        highlightFactor.destroy(MovementType.lighty, 3);
    }
}
