/*
 * A horizontal switch that picks one value from a list by scrolling a slider behind a fixed mask
 * window at the element's right edge. Each item gets a horizontal offset (delta) from its title
 * width, and the scroll limits span those offsets. The chosen index comes from the slider's middle
 * divided by the slider's length. Each onMove frame advances the scroll engine, eases it toward
 * the nearest index when untouched, then updates title, mask, items, lamps and arrows, and fires
 * the change reaction when the index changes. Touch handlers feed drag speed into the scroll
 * engine and play a sound whenever the index crosses a boundary.
 */
package yio.tro.psina.menu.elements.switch_element;

import java.util.ArrayList;
import java.util.EnumSet;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;
import yio.tro.psina.stuff.scroll_engine.SegmentYio;

public class SwitchUiElement extends InterfaceElement<SwitchUiElement> {

    public RenderableTextYio title;
    public RectangleYio maskPosition, selectionPosition;
    public float maskWidth;
    /**
     * hook copies the slider start each frame; defLampWidth is a lamp's width in pixels;
     * lengthOfLampsRow is the distance from the first lamp's x to the last lamp's x.
     */
    float hook, lengthOfLampsRow, defLampWidth;
    /**
     * Horizontal inset in pixels, removed from both sides of the width in setParent and added back
     * to the selection rectangle.
     */
    private double iOffset;
    ScrollEngineYio scrollEngineYio;
    public SelectionEngineYio selectionEngineYio;
    public ArrayList<SuItem> items;
    public ArrayList<SuArrow> arrows;
    public ArrayList<SuLamp> lamps;
    public boolean touchedCurrently;
    public FactorYio maskDeltaFactor;
    public ColorYio accentColor;
    /**
     * Index at the last played change sound, so a drag sounds once per boundary crossed; reset to
     * -1 on appear.
     */
    int lastDragIndex;
    Reaction changeReaction;
    /**
     * Starts at -1, which differs from any real index, so the first frame with a reaction set
     * always fires it.
     */
    int previousCrIndex;


    public SwitchUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        initTitle();
        maskPosition = new RectangleYio();
        hook = 0;
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        setMaskWidth(0.35);
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        iOffset = 0.3 * GraphicsYio.convertToWidth(0.07) * Yio.uiFrame.width;
        lamps = new ArrayList<>();
        defLampWidth = 0.03f * Yio.uiFrame.width;
        maskDeltaFactor = new FactorYio();
        // Starts at 1, so the mask is shifted toward the current item until the first touch
        // retracts it.
        maskDeltaFactor.setValue(1);
        accentColor = null;
        changeReaction = null;
        previousCrIndex = -1;
        initArrows();
    }


    private void initArrows() {
        arrows = new ArrayList<>();
        int n = 2;
        for (int i = 0; i < n; i++) {
            arrows.add(new SuArrow(this));
        }
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("-");
        title.updateMetrics();
    }


    /**
     * The slider length equals the mask width, so each maskWidth of slider travel advances the
     * computed index by one; overscroll is allowed up to 10% of the mask.
     */
    public SwitchUiElement setMaskWidth(double fraction) {
        maskWidth = (float) (Yio.uiFrame.width * fraction);
        scrollEngineYio.setSlider(0, maskWidth);
        scrollEngineYio.setSoftLimitOffset(0.1 * maskWidth);
        return this;
    }


    @Override
    public SwitchUiElement setParent(InterfaceElement parent) {
        // Width is the parent's width minus the inset on both sides, as a fraction of the UI
        // width; height is fixed at 0.08.
        setSize((parent.getPosition().width - 2 * iOffset) / Yio.uiFrame.width, 0.08);
        return super.setParent(parent);
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        lastDragIndex = -1;
        updateArrowHooks();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSwitchUiElement;
    }


    /**
     * Claiming any touch inside the element keeps an enclosing scrollable area from taking the
     * horizontal drag.
     */
    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        return isTouchedBy(touchPoint);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    protected SwitchUiElement getThis() {
        return this;
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        maskDeltaFactor.move();
        checkForMagnet();
        updateHook();
        updateTitlePosition();
        updateMaskPosition();
        moveItems();
        moveSelection();
        updateSelectionPosition();
        syncLamps();
        moveLamps();
        moveArrows();
        applyOnChangeReaction();
    }


    private void applyOnChangeReaction() {
        if (changeReaction == null) return;
        int crIndex = getValueIndex();
        if (crIndex == previousCrIndex) return;
        previousCrIndex = crIndex;
        changeReaction.perform(menuControllerYio);
    }


    private void moveArrows() {
        for (SuArrow arrow : arrows) {
            arrow.move();
        }
    }


    private void moveLamps() {
        for (SuLamp lamp : lamps) {
            lamp.move();
        }
    }


    /**
     * Arrow hooks are relative to the element: radius is 10% of the height, the right arrow sits
     * 2r inside the right edge facing angle 0, the left one 2r inside the mask's left edge facing
     * PI.
     */
    private void updateArrowHooks() {
        SuArrow arrow0 = arrows.get(0);
        SuArrow arrow1 = arrows.get(1);
        float r = 0.1f * position.height;
        arrow1.hook.center.y = position.height / 2;
        arrow1.hook.center.x = position.width - 2 * r;
        arrow1.hook.radius = r;
        arrow1.hook.angle = 0;
        arrow0.hook.center.y = arrow1.hook.center.y;
        arrow0.hook.center.x = position.width - maskWidth + 2 * r;
        arrow0.hook.radius = arrow1.hook.radius;
        arrow0.hook.angle = Math.PI;
    }


    /**
     * Exactly one lamp targets the on state when the index is within the lamp count; all others
     * turn off.
     */
    private void syncLamps() {
        int crIndex = getIndexOfClosestValue();
        for (int i = 0; i < lamps.size(); i++) {
            lamps.get(i).setTargetState(crIndex == i);
        }
    }


    private void moveSelection() {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void moveItems() {
        for (SuItem item : items) {
            item.move();
        }
    }


    /**
     * Each untouched frame moves the slider a third of the way toward the center of the nearest
     * index slot, scaled by the refresh-rate multiplier. Example: limits 0..300 with 3 items give
     * pace 100; index 1 targets 150; slider a=120 with length 100 has middle 170, so it relocates
     * by -6.6 at multiplier 1.
     */
    private void checkForMagnet() {
        if (touchedCurrently) return;
        int index = getIndexOfClosestValue();
        double paceLength = scrollEngineYio.getLimits().getLength() / items.size();
        double deltaIndex = index + 0.5;
        double targetSliderPlace = deltaIndex * paceLength;
        double deltaSliderPlace = targetSliderPlace - (scrollEngineYio.getSlider().a + scrollEngineYio.getSlider().getLength() / 2);
        scrollEngineYio.relocate(RefreshRateDetector.getInstance().multiplier * 0.33 * deltaSliderPlace);
    }


    private void updateHook() {
        hook = (float) scrollEngineYio.getSlider().a;
    }


    public void resetScroll() {
        scrollEngineYio.resetToBottom();
    }


    /**
     * Title is left-aligned to the view and vertically centered.
     */
    private void updateTitlePosition() {
        title.centerVertical(viewPosition);
        title.position.x = viewPosition.x;
        title.updateBounds();
    }


    /**
     * When maskDeltaFactor is above zero, the mask shifts right by half the gap between mask width
     * and the current item's title width, scaled by the factor. Example: mask 100 and title 40
     * give dx 30, so at factor 1 x moves by 30.
     */
    private void updateMaskPosition() {
        maskPosition.y = viewPosition.y;
        maskPosition.height = viewPosition.height;
        maskPosition.width = maskWidth;
        maskPosition.x = viewPosition.x + viewPosition.width - maskWidth;
        if (maskDeltaFactor.getValue() > 0) {
            SuItem item = items.get(getIndexOfClosestValue());
            float dx = (maskWidth / 2 - item.title.width / 2);
            maskPosition.x += maskDeltaFactor.getValue() * dx;
        }
    }


    /**
     * Enum constant names are passed through the language manager as keys, in declaration order.
     */
    public <E extends Enum<E>> SwitchUiElement setPossibleValues(Class<E> enumClass) {
        EnumSet<E> enumsSet = EnumSet.allOf(enumClass);
        items.clear();
        for (Enum value : enumsSet) {
            addItem(value.name());
        }
        onValuesSet();
        return this;
    }


    public SwitchUiElement setChangeReaction(Reaction reaction) {
        this.changeReaction = reaction;
        return this;
    }


    /**
     * Numbers become strings and are then looked up as language keys like any other value.
     */
    public SwitchUiElement setPossibleValues(int[] values) {
        items.clear();
        for (int value : values) {
            addItem("" + value);
        }
        onValuesSet();
        return this;
    }


    public SwitchUiElement setPossibleValues(double[] values) {
        items.clear();
        for (double value : values) {
            addItem("" + Yio.roundUp(value));
        }
        onValuesSet();
        return this;
    }


    public SwitchUiElement setPossibleValues(String[] values) {
        items.clear();
        for (String value : values) {
            addItem(value);
        }
        onValuesSet();
        return this;
    }


    /**
     * Deltas need the title widths measured in addItem, the scroll limit reads the last delta, and
     * lamps are counted from the items.
     */
    private void onValuesSet() {
        updateDeltas();
        updateScrollLimit();
        updateLamps();
    }


    /**
     * Consecutive items are spaced by half of each title width plus the mask height, but never
     * closer than maskWidth. Example: titles 40 and 60 with height 50 give 20+50+30=100, so with
     * mask 100 the next delta is 100 more.
     */
    private void updateDeltas() {
        float delta = 0;
        for (int i = 0; i < items.size(); i++) {
            SuItem item = items.get(i);
            item.delta = delta;
            if (i == items.size() - 1) break;
            SuItem nextItem = items.get(i + 1);
            float dx = item.title.width / 2 + maskPosition.height + nextItem.title.width / 2;
            delta += Math.max(dx, maskWidth);
        }
    }


    /**
     * The key is translated, then lowercased before measuring, so deltas use the displayed width.
     */
    private void addItem(String key) {
        SuItem suItem = new SuItem(this);
        String string = LanguagesManager.getInstance().getString(key).toLowerCase();
        suItem.title.setString(string);
        suItem.title.updateMetrics();
        items.add(suItem);
    }


    private void onClick() {

    }


    /**
     * The slider middle divided by the slider length, truncated by the int cast. Example: a=230
     * and length 100 give middle 280, so the index is 2.
     */
    int getIndexOfClosestValue() {
        SegmentYio slider = scrollEngineYio.getSlider();
        return (int) ((slider.a + slider.getLength() / 2) / slider.getLength());
    }


    /**
     * Widening by the inset on each side makes the highlight span the parent's full width, undoing
     * the inset from setParent.
     */
    private void updateSelectionPosition() {
        if (!selectionEngineYio.isSelected()) return;
        selectionPosition.setBy(viewPosition);
        selectionPosition.width += 2 * iOffset;
        selectionPosition.x -= iOffset;
    }


    private void spawnArrows() {
        for (SuArrow arrow : arrows) {
            arrow.spawn();
        }
    }


    /**
     * Only the upper bound is clamped. Unlike the magnet step, the slider jumps the whole distance
     * to the slot center at once.
     */
    public void setValueIndex(int index) {
        int iIndex = items.size() - 1;
        index = Math.min(index, iIndex);
        double paceLength = scrollEngineYio.getLimits().getLength() / items.size();
        double deltaIndex = index + 0.5;
        double targetSliderPlace = deltaIndex * paceLength;
        double deltaSliderPlace = targetSliderPlace - (scrollEngineYio.getSlider().a + scrollEngineYio.getSlider().getLength() / 2);
        scrollEngineYio.relocate(deltaSliderPlace);
    }


    /**
     * With fewer than two items nothing can scroll; otherwise the range ends one mask width past
     * the last item's delta.
     */
    private void updateScrollLimit() {
        if (items.size() < 2) {
            scrollEngineYio.setLimits(0, 0);
            return;
        }
        scrollEngineYio.setLimits(0, items.get(items.size() - 1).delta + maskWidth);
    }


    /**
     * One lamp per item, spaced by the lamp width plus a third of it, with the row centered under
     * the mask; rx is a fraction of the current position width. Example: 3 lamps of 12 give a row
     * length of 32; with width 400 and mask 140, x=400-70-16=314, so rx=0.785.
     */
    private void updateLamps() {
        lamps.clear();
        int i = items.size();
        for (int j = 0; j < i; j++) {
            SuLamp lamp = new SuLamp(this);
            lamps.add(lamp);
        }
        float delta = defLampWidth / 3;
        lengthOfLampsRow = defLampWidth * (items.size() - 1) + delta * (items.size() - 1);
        float x = position.width - maskWidth / 2 - lengthOfLampsRow / 2;
        x /= position.width;
        for (SuLamp lamp : lamps) {
            lamp.rx = x;
            lamp.ry = 0.25f;
            x += (defLampWidth + delta) / position.width;
        }
    }


    /**
     * The element claims the touch only inside its bounds. It retracts the mask shift and records
     * the index so drag sounds start from it.
     */
    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        scrollEngineYio.onTouchDown();
        selectionEngineYio.applySelection();
        spawnArrows();
        maskDeltaFactor.destroy(MovementType.approach, 4);
        SoundManager.playSound(SoundType.slider_touch);
        lastDragIndex = getIndexOfClosestValue();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The drag delta is negated and amplified, so moving the finger right pushes the slider
        // toward lower indices.
        scrollEngineYio.setSpeed(-1.5 * (currentTouch.x - lastTouch.x));
        int index = getIndexOfClosestValue();
        if (index != lastDragIndex) {
            SoundManager.playSound(SoundType.slider_change);
            lastDragIndex = index;
        }
        return true;
    }


    /**
     * Restores the mask shift; touchedCurrently is cleared last, so the magnet and selection
     * resume on the next frame.
     */
    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        scrollEngineYio.onTouchUp();
        maskDeltaFactor.appear(MovementType.approach, 4);
        if (isClicked()) {
            onClick();
        }
        touchedCurrently = false;
        return true;
    }


    public int getValueIndex() {
        return getIndexOfClosestValue();
    }


    /**
     * Fit is measured against the current position width, so the title is meant to be set after
     * the size is known.
     */
    public SwitchUiElement setTitle(String titleKey) {
        String largeTitle = LanguagesManager.getInstance().getString(titleKey);
        // shorten the text until it fits left of the mask
        while (true) {
            title.setString(largeTitle);
            title.updateMetrics();
            if (title.width < position.width - maskWidth) break;
            largeTitle = largeTitle.substring(0, largeTitle.length() - 1);
        }
        return this;
    }


    /**
     * Left null by default.
     */
    public SwitchUiElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }
}
