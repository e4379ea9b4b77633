/*
 * Shows a short-lived text bubble that fits its height to its text and destroys itself once its
 * life duration has passed. applyText wraps the text to the current width and resizes the element,
 * so the width must be set first. Every frame, onMove places the lines from the top edge downwards
 * and then checks the clock against the time stored by onAppear. All touch handlers return false,
 * so touches always go to the elements underneath.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A text bubble that grows downwards to fit its text and destroys itself when its life duration
 * (in milliseconds) has passed. Touches pass through it.
 */
public class ToastElement extends InterfaceElement<ToastElement> {

    /**
     * One entry per wrapped line, in top-to-bottom order, rebuilt by each applyText call.
     */
    public ArrayList<RenderableTextYio> textLines;
    public boolean backgroundEnabled;
    public boolean centered;
    public float backgroundOpacity;
    public float textOpacity;
    /**
     * Milliseconds counted from onAppear; the default of 2500 keeps the toast for two and a half
     * seconds.
     */
    int lifeDuration;
    long appearTime;
    /**
     * Padding between the text and the bubble edges, 2% of the UI frame height, used both for
     * wrapping and for placing lines.
     */
    float innerOffset;


    public ToastElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        textLines = new ArrayList<>();
        backgroundEnabled = false;
        centered = false;
        backgroundOpacity = 1;
        textOpacity = 1;
        lifeDuration = 2500;
        appearTime = 0;
        innerOffset = 0.02f * Yio.uiFrame.height;
    }


    @Override
    protected ToastElement getThis() {
        return this;
    }


    public ToastElement setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
        return this;
    }


    public ToastElement setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }


    public ToastElement setBackgroundOpacity(double backgroundOpacity) {
        this.backgroundOpacity = (float) backgroundOpacity;
        return this;
    }


    public ToastElement setTextOpacity(double textOpacity) {
        this.textOpacity = (float) textOpacity;
        return this;
    }


    public ToastElement setLifeDuration(int lifeDuration) {
        this.lifeDuration = lifeDuration;
        return this;
    }


    /**
     * The height follows the number of wrapped lines; the top edge stays where it is.
     */
    public ToastElement applyText(String key) {
        ArrayList<String> lines = new ArrayList<>();
        // Each '#' in the translated string starts a new line; wrapping may split these lines
        // further.
        for (String line : LanguagesManager.getInstance().getString(key).split("#")) {
            lines.add(line);
        }
        // Padding is taken off both sides, so the wrapped text keeps innerOffset clear of each
        // edge.
        float maxWidth = position.width - 2 * innerOffset;
        ArrayList<String> wrappedLines = TextFitParser.getInstance().parseText(lines, Fonts.miniFont, maxWidth, false);
        textLines.clear();
        for (String line : wrappedLines) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(Fonts.miniFont);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            textLines.add(renderableTextYio);
        }
        // For a frame height of 1000, innerOffset is 20, so three lines of height 30 need 40 + 90
        // = 130; at a current height of 100, dh is 30.
        float neededHeight = 2 * innerOffset + textLines.size() * Fonts.miniFont.getLineHeight();
        float dh = neededHeight - position.height;
        changeHeight(dh, -dh);
        return this;
    }


    private void updateTextPositions() {
        // The first line is placed innerOffset below the top edge and each next line one line
        // height lower, so the layout follows viewPosition during animations.
        float y = viewPosition.y + viewPosition.height - innerOffset;
        float lineHeight = Fonts.miniFont.getLineHeight();
        for (RenderableTextYio textLine : textLines) {
            if (centered) {
                textLine.centerHorizontal(viewPosition);
            } else {
                textLine.position.x = viewPosition.x + innerOffset;
            }
            textLine.position.y = y;
            textLine.updateBounds();
            y -= lineHeight;
        }
    }


    private void checkToDie() {
        // The timer only runs out while the element is in its appear state, so a toast that is
        // still appearing or already leaving is not destroyed again.
        if (!appearFactor.isInAppearState()) return;
        // With the default 2500 ms, a toast that appeared at time t is destroyed on the first
        // frame at or after t + 2500.
        if (System.currentTimeMillis() - appearTime < lifeDuration) return;
        destroy();
    }


    /**
     * The toast leaves by itself when its time is up.
     */
    @Override
    public boolean isResistantToAutoDestroy() {
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderToastElement;
    }


    @Override
    public void onAppear() {
        // Start of the lifetime, measured with System.currentTimeMillis and compared against it in
        // checkToDie.
        appearTime = System.currentTimeMillis();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        // Positions are updated before the death check, so the lines stay in place on the frame
        // where destroy starts.
        updateTextPositions();
        checkToDie();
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
