/*
 * Builds each menu element for one scene. A getter constructs the element with the shared menu
 * controller and passes it through register, which tells the scene first and then adds it to the
 * controller. It returns the element typed as itself, so callers can chain its setters. Every call
 * builds a fresh element; nothing is cached despite the "get" names.
 */
package yio.tro.psina.menu;

import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.DarkenElement;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.LoadingViewElement;
import yio.tro.psina.menu.elements.NotificationElement;
import yio.tro.psina.menu.elements.ScrollableAreaYio;
import yio.tro.psina.menu.elements.SeparatorUiElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.ToastElement;
import yio.tro.psina.menu.elements.TopCoverElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.credits.CreditsViewElement;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.menu.elements.gameplay.bunker.BunkerRequestsElement;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.ProgressCodeElement;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.SceneYio;

/**
 * One per scene. Every getter builds an element, registers it with the scene and the menu
 * controller and returns it. Registering first makes the scene's previousElement the element of
 * the preceding getter call, so a chain can still read it after the getter ran.
 */
public class UiFactory {

    /**
     * The scene that is told about every element built here, through onElementCreated.
     */
    SceneYio sceneYio;
    /**
     * Passed to every element constructor, and given every new element through addElement.
     */
    MenuControllerYio menuControllerYio;


    public UiFactory(SceneYio sceneYio, MenuControllerYio menuControllerYio) {
        this.sceneYio = sceneYio;
        this.menuControllerYio = menuControllerYio;
    }


    /**
     * The generic return hands back the same object with its concrete type, so a chained setter
     * after a getter needs no cast. The scene hears about the element before the controller holds
     * it.
     */
    private <E extends InterfaceElement> E register(E element) {
        sceneYio.onElementCreated(element);
        menuControllerYio.addElement(element);
        return element;
    }


    public ButtonYio getButton() {
        // The only getter that configures the element beyond construction: it applies the scene's
        // button background, and the value returned is the result of setBackground.
        return register(new ButtonYio(menuControllerYio)).setBackground(sceneYio.getButtonBackground());
    }


    public CheckButtonYio getCheckButton() {
        // This and every getter below follow one pattern with a different element type. Each
        // builds a new element with default settings, registers it and returns it, so two calls
        // give two separate registered elements.
        return register(new CheckButtonYio(menuControllerYio));
    }


    public CircleButtonYio getCircleButton() {
        return register(new CircleButtonYio(menuControllerYio));
    }


    public AnnounceViewElement getAnnounceViewElement() {
        return register(new AnnounceViewElement(menuControllerYio));
    }


    public LabelElement getLabelElement() {
        return register(new LabelElement(menuControllerYio));
    }


    public NotificationElement getNotificationElement() {
        return register(new NotificationElement(menuControllerYio));
    }


    public ScrollableAreaYio getScrollableAreaYio() {
        return register(new ScrollableAreaYio(menuControllerYio));
    }


    public SliderElement getSlider() {
        return register(new SliderElement(menuControllerYio));
    }


    public ToastElement getToastElement() {
        return register(new ToastElement(menuControllerYio));
    }


    public TopCoverElement getTopCoverElement() {
        return register(new TopCoverElement(menuControllerYio));
    }


    public DarkenElement getDarkenElement() {
        return register(new DarkenElement(menuControllerYio));
    }


    public SwitchUiElement getSwitchUiElement() {
        return register(new SwitchUiElement(menuControllerYio));
    }


    public SeparatorUiElement getSeparatorUiElement() {
        return register(new SeparatorUiElement(menuControllerYio));
    }


    public LoadingViewElement getLoadingViewElement() {
        return register(new LoadingViewElement(menuControllerYio));
    }


    public StatisticsButtonElement getStatisticsButtonElement() {
        return register(new StatisticsButtonElement(menuControllerYio));
    }


    public DemolishUiElement getDemolishUiElement() {
        // Gameplay elements are made the same way as the others; they belong to whichever scene
        // this factory was created for.
        return register(new DemolishUiElement(menuControllerYio));
    }


    public FirstAidPostUiElement getFirstAidPostUiElement() {
        return register(new FirstAidPostUiElement(menuControllerYio));
    }


    public HintViewElement getHintViewElement() {
        return register(new HintViewElement(menuControllerYio));
    }


    public HouseUiElement getHouseUiElement() {
        return register(new HouseUiElement(menuControllerYio));
    }


    public LimitViewElement getLimitViewElement() {
        return register(new LimitViewElement(menuControllerYio));
    }


    public TacticalPauseElement getTacticalPauseElement() {
        return register(new TacticalPauseElement(menuControllerYio));
    }


    public ConverterRequestsElement getConverterRequestsElement() {
        return register(new ConverterRequestsElement(menuControllerYio));
    }


    public BunkerRequestsElement getBunkerRequestsElement() {
        return register(new BunkerRequestsElement(menuControllerYio));
    }


    public SpyRequestsElement getSpyRequestsElement() {
        return register(new SpyRequestsElement(menuControllerYio));
    }


    public UpgradesUiElement getUpgradesUiElement() {
        return register(new UpgradesUiElement(menuControllerYio));
    }


    public PopulationViewElement getPopulationViewElement() {
        return register(new PopulationViewElement(menuControllerYio));
    }


    public ProgressCodeElement getProgressCodeElement() {
        return register(new ProgressCodeElement(menuControllerYio));
    }


    public GoalAlertsElement getGoalAlertsElement() {
        return register(new GoalAlertsElement(menuControllerYio));
    }


    public GoalsViewElement getGoalsViewElement() {
        return register(new GoalsViewElement(menuControllerYio));
    }


    public SidePanelElement getSidePanelElement() {
        return register(new SidePanelElement(menuControllerYio));
    }


    public SpeedControlsElement getSpeedControlsElement() {
        return register(new SpeedControlsElement(menuControllerYio));
    }


    public TmButtonsElement getTmButtonsElement() {
        return register(new TmButtonsElement(menuControllerYio));
    }


    public CustomizableListYio getCustomizableListYio() {
        return register(new CustomizableListYio(menuControllerYio));
    }


    public BtIndicatorElement getBtIndicatorElement() {
        return register(new BtIndicatorElement(menuControllerYio));
    }


    public ConstructionMenuElement getConstructionMenuElement() {
        return register(new ConstructionMenuElement(menuControllerYio));
    }


    /**
     * The keyboard element is registered like the rest, so it belongs to this factory's scene as
     * well.
     */
    public CustomKeyboardElement getCustomKeyboardElement() {
        return register(new CustomKeyboardElement(menuControllerYio));
    }


    public DebugTimerElement getDebugTimerElement() {
        return register(new DebugTimerElement(menuControllerYio));
    }


    public ViewTouchModeElement getViewTouchModeElement() {
        return register(new ViewTouchModeElement(menuControllerYio));
    }


    public CalendarViewElement getCalendarViewElement() {
        return register(new CalendarViewElement(menuControllerYio));
    }


    public EnterCodeElement getEnterCodeElement() {
        return register(new EnterCodeElement(menuControllerYio));
    }


    public CreditsViewElement getCreditsViewElement() {
        return register(new CreditsViewElement(menuControllerYio));
    }
}
