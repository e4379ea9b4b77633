/*
 * Draws a rectangular button or text panel and turns touches on it into delayed reactions.
 * touchDown marks the button as touched and starts the selection effect and the long-tap detector.
 * touchUp turns a short tap into a click unless a long tap has already fired. Clicks and long taps
 * only set ready flags, and checkToPerformAction later runs the matching reaction with the menu
 * controller. The text comes from translated keys kept in sourceLines, so changing the font
 * rebuilds the lines; onMove lays them out on every frame.
 */
package yio.tro.psina.menu.elements.button;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuParams;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LongTapDetector;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Rectangular button or text panel: a background (or a custom texture), one centred line or many
 * wrapped lines of text and an optional accent. A click only sets ready, and the reaction runs on
 * the next checkToPerformAction.
 */
public class ButtonYio extends InterfaceElement<ButtonYio> {

    /**
     * Values set here are copied to other buttons by clone.
     */
    public float cornerRadius;
    public boolean silent;
    public BackgroundYio background;
    public BitmapFont font;
    public ArrayList<RenderableTextYio> textLines;
    public boolean centeredText;
    public TextureRegion customTexture;
    public TextureRegion selectionTexture;
    public SelectionEngineYio selectionEngineYio;
    public BtnAccent btnAccent;
    public boolean borderEnabled;
    public boolean convex;
    boolean hidden;
    Reaction reaction;
    Reaction longTapReaction;
    float touchOffset;
    boolean ignoreResumePause;
    boolean touchedCurrently;
    /**
     * Set by onClick and cleared by checkToPerformAction, so each click runs the reaction at most
     * once.
     */
    boolean readyToPerform;
    /**
     * Set by applyLongTap and cleared by checkToPerformAction.
     */
    boolean readyToLongTap;
    /**
     * Marks that the current touch has already counted as a long tap, so its release is not also
     * taken as a click.
     */
    boolean longTapped;
    LongTapDetector longTapDetector;
    /**
     * The untranslated-to-screen lines kept so updateTextLines can rebuild textLines after a
     * change of font or width.
     */
    ArrayList<String> sourceLines;
    /**
     * When false, each source line becomes exactly one text line; when true, lines are wrapped to
     * 91% of the width.
     */
    boolean wrapEnabled;


    public ButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        cornerRadius = GraphicsYio.defCornerRadius;
        silent = false;
        background = BackgroundYio.gray;
        font = Fonts.gameFont;
        textLines = new ArrayList<>();
        centeredText = true;
        customTexture = null;
        selectionTexture = null;
        selectionEngineYio = new SelectionEngineYio();
        btnAccent = new BtnAccent(this);
        borderEnabled = false;
        convex = true;
        hidden = false;
        reaction = null;
        longTapReaction = null;
        touchOffset = 0;
        ignoreResumePause = false;
        sourceLines = new ArrayList<>();
        wrapEnabled = false;
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                // The detector calls this during move, and applyLongTap decides whether it counts.
                applyLongTap();
            }
        };
    }


    @Override
    protected ButtonYio getThis() {
        return this;
    }


    public ButtonYio applyText(String key) {
        sourceLines.clear();
        sourceLines.add(LanguagesManager.getInstance().getString(key));
        // Single-line text is centred and never wrapped, so a long string can run past the edges.
        centeredText = true;
        wrapEnabled = false;
        updateTextLines();
        return this;
    }


    /**
     * The key's text is split into lines at '#'.
     */
    public ButtonYio applyManyTextLines(String key) {
        String text = LanguagesManager.getInstance().getString(key);
        ArrayList<String> lines = new ArrayList<>();
        for (String line : text.split("#")) {
            lines.add(line);
        }
        return applyManyTextLines(lines);
    }


    /**
     * The lines are wrapped to the current width, so the size must be set first.
     */
    public ButtonYio applyManyTextLines(ArrayList<String> lines) {
        sourceLines.clear();
        sourceLines.addAll(lines);
        // Multi-line text is left-aligned from the top and wrapped to the button width.
        centeredText = false;
        wrapEnabled = true;
        updateTextLines();
        return this;
    }


    private void updateTextLines() {
        ArrayList<String> lines = sourceLines;
        if (wrapEnabled) {
            // Wrapping uses position.width at call time, so a width set afterwards does not rewrap
            // the text until the font or text is set again.
            lines = TextFitParser.getInstance().parseText(sourceLines, font, 0.91f * position.width, false);
        }
        textLines.clear();
        for (String line : lines) {
            RenderableTextYio renderableTextYio = new RenderableTextYio();
            renderableTextYio.setFont(font);
            renderableTextYio.setString(line);
            renderableTextYio.updateMetrics();
            textLines.add(renderableTextYio);
        }
    }


    private void updateTextPositions() {
        if (centeredText) {
            for (RenderableTextYio textLine : textLines) {
                // Centred mode puts every line in the middle of the button, so it suits only one
                // line of text.
                textLine.centerHorizontal(viewPosition);
                textLine.centerVertical(viewPosition);
                textLine.updateBounds();
            }
            return;
        }
        // Many lines start at the top-left corner, inside the 91% wrap width.
        float x = viewPosition.x + 0.045f * viewPosition.width;
        // The x offset of 4.5% on each side plus the 91% wrap width fills the whole button; the
        // first line sits 2.5% of the frame height below the top.
        float y = viewPosition.y + viewPosition.height - 0.025f * Yio.uiFrame.height;
        float lineHeight = font.getLineHeight();
        for (RenderableTextYio textLine : textLines) {
            textLine.position.x = x;
            textLine.position.y = y;
            textLine.updateBounds();
            y -= lineHeight;
        }
    }


    public ButtonYio setBackground(BackgroundYio background) {
        this.background = background;
        return this;
    }


    public ButtonYio setFont(BitmapFont font) {
        this.font = font;
        updateTextLines();
        return this;
    }


    public ButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public ButtonYio setLongTapReaction(Reaction longTapReaction) {
        this.longTapReaction = longTapReaction;
        return this;
    }


    /**
     * Extra hit margin around the button, as a fraction of the UI frame width.
     */
    public ButtonYio setTouchOffset(double touchOffset) {
        // With a frame width of 1000, an argument of 0.05 gives a 50-pixel margin on every side
        // for isTouchedBy.
        this.touchOffset = (float) (touchOffset * Yio.uiFrame.width);
        return this;
    }


    public ButtonYio setCustomTexture(TextureRegion customTexture) {
        this.customTexture = customTexture;
        return this;
    }


    public ButtonYio loadCustomTexture(String path) {
        return setCustomTexture(GraphicsYio.loadTextureRegion(path, true));
    }


    public ButtonYio setSelectionTexture(TextureRegion selectionTexture) {
        this.selectionTexture = selectionTexture;
        return this;
    }


    /**
     * With this set, the button takes touches while the game view is still appearing.
     */
    public ButtonYio setIgnoreResumePause(boolean ignoreResumePause) {
        this.ignoreResumePause = ignoreResumePause;
        return this;
    }


    /**
     * A silent button makes no sound and shows no selection, e.g. a big text panel.
     */
    public ButtonYio setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }


    /**
     * A hidden button is not drawn, but it still takes touches and runs its reaction.
     */
    public ButtonYio setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }


    public ButtonYio setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
        return this;
    }


    public ButtonYio setConvex(boolean convex) {
        this.convex = convex;
        return this;
    }


    public ButtonYio setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    public ButtonYio setAccentColor(ColorYio colorYio) {
        btnAccent.setColor(colorYio);
        return this;
    }


    public ButtonYio amplifyRubberBand() {
        return setAppearParameters(MovementType.soft_big_rubber_band, MenuParams.ANIM_SPEED);
    }


    public boolean isHidden() {
        return hidden;
    }


    /**
     * Copies the background, touch offset, convex flag and the rest of the look, but neither the
     * text nor the reaction.
     */
    @Override
    public ButtonYio clone(InterfaceElement source) {
        super.clone(source);
        // For a source that is not a ButtonYio, only the fields handled by the superclass are
        // copied.
        if (!(source instanceof ButtonYio)) return this;
        ButtonYio buttonYio = (ButtonYio) source;
        background = buttonYio.background;
        touchOffset = buttonYio.touchOffset;
        convex = buttonYio.convex;
        cornerRadius = buttonYio.cornerRadius;
        borderEnabled = buttonYio.borderEnabled;
        selectionTexture = buttonYio.selectionTexture;
        ignoreResumePause = buttonYio.ignoreResumePause;
        silent = buttonYio.silent;
        font = buttonYio.font;
        return this;
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // The touch offset widens the hit area beyond the drawn view position.
        return viewPosition.isPointInside(touchPoint, touchOffset);
    }


    private void applyLongTap() {
        if (longTapReaction == null) return;
        // A long tap reported after the finger has already been lifted is ignored.
        if (!touchedCurrently) return;
        longTapped = true;
        readyToLongTap = true;
    }


    private void moveSelection() {
        // The selection effect stays held while the finger is down and only fades once the touch
        // ends.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void onClick() {
        if (!silent) {
            SoundManager.playSound(SoundType.button);
        }
        // The reaction is deferred to checkToPerformAction rather than run inside the touch
        // handler.
        readyToPerform = true;
    }


    @Override
    public boolean checkToPerformAction() {
        // A click takes priority over a long tap; even with no reaction set, the click still
        // counts as performed.
        if (readyToPerform) {
            readyToPerform = false;
            if (reaction != null) {
                reaction.perform(menuControllerYio);
            }
            return true;
        }
        if (readyToLongTap) {
            readyToLongTap = false;
            // readyToLongTap is only set when longTapReaction was not null at the time of the long
            // tap.
            longTapReaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderButtonYio;
    }


    @Override
    public void onAppear() {
        // All touch and ready flags are cleared, so a pending click cannot fire after the button
        // reappears.
        touchedCurrently = false;
        readyToPerform = false;
        readyToLongTap = false;
        longTapped = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        // Text follows the animated position first, then the accent, selection and long-tap
        // detector advance one frame.
        updateTextPositions();
        btnAccent.move();
        moveSelection();
        longTapDetector.move();
    }


    @Override
    public boolean touchDown() {
        // While the menu is in its resume pause, buttons refuse touches unless ignoreResumePause
        // is set.
        if (!ignoreResumePause && menuControllerYio.isInResumePause()) return false;
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        // Each new touch starts without a long tap, so only a long tap in this touch blocks its
        // click.
        longTapped = false;
        longTapDetector.onTouchDown(currentTouch);
        if (!silent) {
            // Silent buttons take touches without showing the selection effect.
            selectionEngineYio.applySelection();
        }
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // The detector gets the drag so that it can see movement of the finger during the hold.
        longTapDetector.onTouchDrag(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        longTapDetector.onTouchUp(currentTouch);
        // A touch that already fired the long tap reaction is not a click.
        if (isClicked() && !longTapped) {
            onClick();
        }
        return true;
    }
}
