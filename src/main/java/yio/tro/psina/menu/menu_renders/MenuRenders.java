/*
 * Holds one shared render for each element and list item type as a public static field, so every
 * element of a type gets the same instance from getRenderSystem. Static fields initialize in
 * textual order the first time the class is used, and each render's constructor runs at that
 * moment. A new render is added by declaring another field below renderList, which registers it
 * with the rest.
 */
package yio.tro.psina.menu.menu_renders;

import java.util.ArrayList;

import yio.tro.psina.menu.menu_renders.render_custom_list.RenderBigTextItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderCalendarViewElement;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderCampaignCustomItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderEditorBuildingTypeItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderFreeCcItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderHorSampleItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderScrollListItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderSectionStartListItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderTitleListItem;
import yio.tro.psina.menu.menu_renders.render_custom_list.RenderWantMoreItem;

/**
 * Registry of the render instances. The class is loaded by MenuViewYio after the graphics are set
 * up, because some constructors read screen values. Every render adds itself to renderList, which
 * therefore has to be declared first.
 */
public class MenuRenders {

    /**
     * Initialized inline, so it already exists when the first render constructor below runs;
     * reassigning it would lose the renders already added.
     */
    public static ArrayList<RenderInterfaceElement> renderList = new ArrayList<>();

    // shape helpers
    public static RenderRoundShape renderRoundShape = new RenderRoundShape();
    /**
     * Element renders call these helpers while drawing; RenderAnnounceViewElement uses
     * renderShadow and renderRoundShape, and RenderBtIndicatorElement uses renderRoundShape.
     */
    public static RenderRoundBorder renderRoundBorder = new RenderRoundBorder();
    public static RenderShadow renderShadow = new RenderShadow();
    public static RenderConvex renderConvex = new RenderConvex();
    public static RenderHover renderHover = new RenderHover();

    // elements
    public static RenderButtonYio renderButtonYio = new RenderButtonYio();
    /**
     * A single instance draws every element of its type, so per-call state, such as the element
     * kept by RenderAnnounceViewElement, holds only for the current render call.
     */
    public static RenderCheckButtonYio renderCheckButtonYio = new RenderCheckButtonYio();
    public static RenderCircleButtonYio renderCircleButtonYio = new RenderCircleButtonYio();
    public static RenderAnnounceViewElement renderAnnounceViewElement = new RenderAnnounceViewElement();
    public static RenderLabelElement renderLabelElement = new RenderLabelElement();
    public static RenderNotification renderNotification = new RenderNotification();
    public static RenderScrollableAreaYio renderScrollableAreaYio = new RenderScrollableAreaYio();
    public static RenderSliderElement renderSliderElement = new RenderSliderElement();
    public static RenderToastElement renderToastElement = new RenderToastElement();
    public static RenderTopCoverElement renderTopCoverElement = new RenderTopCoverElement();
    public static RenderDarkenElement renderDarkenElement = new RenderDarkenElement();
    public static RenderSeparatorUiElement renderSeparatorUiElement = new RenderSeparatorUiElement();
    public static RenderLoadingViewElement renderLoadingViewElement = new RenderLoadingViewElement();
    public static RenderSwitchUiElement renderSwitchUiElement = new RenderSwitchUiElement();
    public static RenderStatisticsButtonElement renderStatisticsButtonElement = new RenderStatisticsButtonElement();
    public static RenderDemolishUiElement renderDemolishUiElement = new RenderDemolishUiElement();
    public static RenderFirstAidPostUiElement renderFirstAidPostUiElement = new RenderFirstAidPostUiElement();
    public static RenderHintViewElement renderHintViewElement = new RenderHintViewElement();
    public static RenderHouseUiElement renderHouseUiElement = new RenderHouseUiElement();
    public static RenderLimitViewElement renderLimitViewElement = new RenderLimitViewElement();
    public static RenderSteamHotkeyViewElement renderSteamHotkeyViewElement = new RenderSteamHotkeyViewElement();
    public static RenderTacticalPauseElement renderTacticalPauseElement = new RenderTacticalPauseElement();
    public static RenderBunkerRequestsElement renderBunkerRequestsElement = new RenderBunkerRequestsElement();
    public static RenderConverterRequestsElement renderConverterRequestsElement = new RenderConverterRequestsElement();
    public static RenderSpyRequestsElement renderSpyRequestsElement = new RenderSpyRequestsElement();
    public static RenderGoalAlertsElement renderGoalAlertsElement = new RenderGoalAlertsElement();
    public static RenderGoalsViewElement renderGoalsViewElement = new RenderGoalsViewElement();
    public static RenderPopulationViewElement renderPopulationViewElement = new RenderPopulationViewElement();
    public static RenderSidePanelElement renderSidePanelElement = new RenderSidePanelElement();
    public static RenderTmButtonsElement renderTmButtonsElement = new RenderTmButtonsElement();
    public static RenderProgressCodeElement renderProgressCodeElement = new RenderProgressCodeElement();
    public static RenderSpeedControlsElement renderSpeedControlsElement = new RenderSpeedControlsElement();
    public static RenderUpgradesUiElement renderUpgradesUiElement = new RenderUpgradesUiElement();
    public static RenderCustomizableListYio renderCustomizableListYio = new RenderCustomizableListYio();
    /**
     * Comes from the render_custom_list package, as its import shows, although it is grouped with
     * the element renders.
     */
    public static RenderCalendarViewElement renderCalendarViewElement = new RenderCalendarViewElement();
    public static RenderCreditsViewElement renderCreditsViewElement = new RenderCreditsViewElement();
    public static RenderDebugTimerElement renderDebugTimerElement = new RenderDebugTimerElement();
    public static RenderEdgeScrollingElement renderEdgeScrollingElement = new RenderEdgeScrollingElement();
    public static RenderViewTouchModeElement renderViewTouchModeElement = new RenderViewTouchModeElement();
    /**
     * Its loadTextures reads menuViewYio.gameplayAtlas, so that atlas has to be available when
     * textures are loaded.
     */
    public static RenderBtIndicatorElement renderBtIndicatorElement = new RenderBtIndicatorElement();
    public static RenderConstructionMenuElement renderConstructionMenuElement = new RenderConstructionMenuElement();
    /**
     * Returned by CustomKeyboardElement.getRenderSystem.
     */
    public static RenderCustomKeyboardElement renderCustomKeyboardElement = new RenderCustomKeyboardElement();
    /**
     * Returned by EnterCodeElement.getRenderSystem.
     */
    public static RenderEnterCodeElement renderEnterCodeElement = new RenderEnterCodeElement();

    // custom list items
    public static RenderTitleListItem renderTitleListItem = new RenderTitleListItem();
    /**
     * Custom list item renders, all imported from the render_custom_list package.
     */
    public static RenderWantMoreItem renderWantMoreItem = new RenderWantMoreItem();
    public static RenderHorSampleItem renderHorSampleItem = new RenderHorSampleItem();
    public static RenderEditorBuildingTypeItem renderEditorBuildingTypeItem = new RenderEditorBuildingTypeItem();
    public static RenderFreeCcItem renderFreeCcItem = new RenderFreeCcItem();
    public static RenderBigTextItem renderBigTextItem = new RenderBigTextItem();
    public static RenderSectionStartListItem renderSectionStartListItem = new RenderSectionStartListItem();
    public static RenderCampaignCustomItem renderCampaignCustomItem = new RenderCampaignCustomItem();
    public static RenderScrollListItem renderScrollListItem = new RenderScrollListItem();
}
