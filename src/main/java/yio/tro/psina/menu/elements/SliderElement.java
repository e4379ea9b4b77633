/*
 * Lets the user pick one of a list of localized values by pressing or dragging along a track. Each
 * frame, onMove lays out the title, the value text, the track, the knob and the accent fill from
 * viewPosition, so they all follow the appear animation. A touch that changes the index sets
 * readyToReact, and the next checkToPerformAction call runs the reaction once. The slider reports
 * a conflict for any touch inside it, so an enclosing scrollable area does not scroll while the
 * knob is dragged.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;
import java.util.EnumSet;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * A discrete slider: a title, the current value and a track with a knob that snaps to one of the
 * possible values. The value change reaction runs when the user moves the knob to another value.
 */
public class SliderElement extends InterfaceElement<SliderElement> {

    public RenderableTextYio title;
    public RenderableTextYio valueText;
    public ArrayList<String> values;
    public RectangleYio track;
    /**
     * The filled part of the track, from its left end to the knob.
     */
    public RectangleYio accentPosition;
    public CircleYio knob;
    public ColorYio accentColor;
    public SelectionEngineYio selectionEngineYio;
    int valueIndex;
    Reaction valueChangeReaction;
    boolean touchedCurrently;
    /**
     * Set when a touch changes the index and cleared when checkToPerformAction consumes it;
     * setValueIndex called from code never sets it.
     */
    boolean readyToReact;
    float sideOffset;


    public SliderElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.miniFont);
        valueText.setString("");
        valueText.updateMetrics();
        values = new ArrayList<>();
        track = new RectangleYio();
        accentPosition = new RectangleYio();
        knob = new CircleYio();
        accentColor = null;
        selectionEngineYio = new SelectionEngineYio();
        valueIndex = 0;
        valueChangeReaction = null;
        // Side margin used by setParent, 4% of the frame width.
        sideOffset = 0.04f * Yio.uiFrame.width;
        // Default size until a parent is set; setParent replaces the width.
        setSize(0.8, 0.09);
    }


    @Override
    protected SliderElement getThis() {
        return this;
    }


    /**
     * The width is the parent's width minus a margin on both sides.
     */
    @Override
    public SliderElement setParent(InterfaceElement parent) {
        // A parent 900 wide on a 1000-wide frame gives 900 - 80 = 820 pixels, passed on as 0.82.
        // The height is kept by converting it back to a fraction.
        double width = (parent.getPosition().width - 2 * sideOffset) / Yio.uiFrame.width;
        setSize(width, position.height / Yio.uiFrame.height);
        return super.setParent(parent);
    }


    public SliderElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    /**
     * Names of the constants are used as language keys, in declaration order.
     */
    public <E extends Enum<E>> SliderElement setPossibleValues(Class<E> enumClass) {
        values.clear();
        for (Enum value : EnumSet.allOf(enumClass)) {
            // Each translated name is lower-cased after the lookup.
            values.add(LanguagesManager.getInstance().getString(value.name()).toLowerCase());
        }
        // Keeps the current index inside the new list; an empty list gives 0.
        valueIndex = Math.min(valueIndex, Math.max(0, values.size() - 1));
        updateValueText();
        return this;
    }


    public SliderElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    public SliderElement setValueChangeReaction(Reaction valueChangeReaction) {
        this.valueChangeReaction = valueChangeReaction;
        return this;
    }


    public SliderElement setValueIndex(int valueIndex) {
        // Clamped to the list. With an empty list, min gives -1 and max brings it back to 0.
        this.valueIndex = Math.max(0, Math.min(valueIndex, values.size() - 1));
        updateValueText();
        return this;
    }


    public int getValueIndex() {
        return valueIndex;
    }


    private void updateValueText() {
        // There is nothing to show until values are set.
        if (values.size() == 0) return;
        valueText.setString(values.get(valueIndex));
        valueText.updateMetrics();
    }


    private float getKnobX(int index) {
        if (values.size() < 2) return track.x;
        // Values are spread evenly with the first and last on the track ends: five values on a
        // track 400 wide put index 1 at 100.
        return track.x + track.width * index / (values.size() - 1);
    }


    private int getIndexByTouch(PointYio touchPoint) {
        if (values.size() < 2) return 0;
        float step = track.width / (values.size() - 1);
        // Rounds to the nearest stop: with a step of 100, a touch 160 right of track.x picks index
        // 2. Touches beyond the ends are clamped.
        int index = Math.round((touchPoint.x - track.x) / step);
        return Math.max(0, Math.min(index, values.size() - 1));
    }


    private void updateIndexByTouch() {
        int index = getIndexByTouch(currentTouch);
        // Sound and reaction happen only on a real change, so dragging within one stop is silent.
        if (index == valueIndex) return;
        setValueIndex(index);
        SoundManager.playSound(SoundType.slider_change);
        readyToReact = true;
    }


    private void updatePositions() {
        title.position.x = viewPosition.x;
        // The title sits at 90% of the height. The value text is right-aligned on the same line
        // and centred against the title's height.
        title.position.y = viewPosition.y + viewPosition.height - 0.1f * viewPosition.height;
        title.updateBounds();
        valueText.position.x = viewPosition.x + viewPosition.width - valueText.width;
        valueText.position.y = title.position.y - (title.height - valueText.height) / 2;
        valueText.updateBounds();
        track.x = viewPosition.x;
        track.width = viewPosition.width;
        track.height = 2 * GraphicsYio.borderThickness;
        // The track is centred at 30% of the height and is two border thicknesses thick.
        track.y = viewPosition.y + 0.3f * viewPosition.height - track.height / 2;
        knob.center.x = getKnobX(valueIndex);
        knob.center.y = track.y + track.height / 2;
        knob.radius = 0.15f * viewPosition.height;
        accentPosition.setBy(track);
        accentPosition.width = knob.center.x - track.x;
    }


    private void moveSelection() {
        // The selection highlight is left as it is while a finger is on the slider.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        return isTouchedBy(touchPoint);
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToReact) return false;
        // Cleared before the reaction runs, so each change fires once. Returns true even when no
        // reaction is set.
        readyToReact = false;
        if (valueChangeReaction != null) {
            valueChangeReaction.perform(menuControllerYio);
        }
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSliderElement;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToReact = false;
        updatePositions();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updatePositions();
        moveSelection();
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        SoundManager.playSound(SoundType.slider_touch);
        updateIndexByTouch();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        updateIndexByTouch();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // The release point is checked as well, so a final step made just before lifting is kept.
        updateIndexByTouch();
        return true;
    }
}
