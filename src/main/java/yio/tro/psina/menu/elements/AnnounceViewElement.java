/*
 * Keeps the text as lines wrapped to the panel width in miniFont, and grows the panel whenever the
 * lines need more height. Setting the title or text rebuilds those lines. onMove then places the
 * title, the accent stripe and each line from the view position's top edge downward. Touches that
 * start on the panel are consumed through release, and it never performs an action of its own.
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
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A white panel with a title, an accent stripe under it and wrapped text. '#' in the text breaks
 * lines. The height given by setSize is a minimum: a longer text makes the panel grow around its
 * centre. Other elements use it as their parent. While touchable it swallows touches on it.
 */
public class AnnounceViewElement extends InterfaceElement<AnnounceViewElement> {

    public RenderableTextYio title;
    public boolean titleEnabled;
    public ArrayList<RenderableTextYio> textLines;
    public ColorYio accentColor;
    public RectangleYio accentPosition;
    String text;
    /**
     * 4% of the UI frame width. It is the margin on every side, and also the gap between the title
     * and the text.
     */
    float innerOffset;
    /**
     * True only while a touch that began on the panel is still held.
     */
    boolean touchedCurrently;


    public AnnounceViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        // With the title off, getTitleAreaHeight is 0 and the text starts right under the top
        // margin.
        titleEnabled = false;
        textLines = new ArrayList<>();
        accentColor = null;
        accentPosition = new RectangleYio();
        text = "";
        innerOffset = 0.04f * Yio.uiFrame.width;
    }


    @Override
    protected AnnounceViewElement getThis() {
        return this;
    }


    public AnnounceViewElement setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        titleEnabled = true;
        // The title's presence changes the height needed, so the lines are rebuilt and the panel
        // is checked for growth.
        updateTextLines();
        return this;
    }


    /**
     * The text is shown as it is, without translation.
     */
    public AnnounceViewElement setText(String text) {
        this.text = text;
        updateTextLines();
        return this;
    }


    public AnnounceViewElement setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
        return this;
    }


    private void updateTextLines() {
        ArrayList<String> lines = new ArrayList<>();
        // Java's split drops trailing empty parts: "A#" gives one line, while "A##B" keeps an
        // empty middle line, which parseText keeps as a blank line.
        for (String line : text.split("#")) {
            lines.add(line);
        }
        // Wraps against the width at call time, and nothing rewraps later, so the size has to be
        // set before the text.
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
        checkToGrow();
    }


    private float getTitleAreaHeight() {
        if (!titleEnabled) return 0;
        return title.height + innerOffset;
    }


    private void checkToGrow() {
        // Example: innerOffset 20 and title height 30 give a title area of 50; three lines of
        // height 25 then need 40 + 50 + 75 = 165. On a panel 120 high, dh is 45, and 45 and -22.5
        // are passed to changeHeight. A panel that is tall enough is never shrunk.
        float neededHeight = 2 * innerOffset + getTitleAreaHeight() + textLines.size() * Fonts.miniFont.getLineHeight();
        if (neededHeight <= position.height) return;
        float dh = neededHeight - position.height;
        changeHeight(dh, -dh / 2);
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + innerOffset;
        // This y is the title's top edge: the accent stripe below subtracts the title height from
        // it.
        title.position.y = viewPosition.y + viewPosition.height - innerOffset;
        title.updateBounds();
    }


    private void updateAccentPosition() {
        accentPosition.x = title.position.x;
        accentPosition.width = title.width;
        accentPosition.height = 2 * GraphicsYio.borderThickness;
        // The stripe is two border thicknesses tall, as wide as the title text, and sits a third
        // of the margin below the title.
        accentPosition.y = title.position.y - title.height - innerOffset / 3 - accentPosition.height;
    }


    private void updateTextPositions() {
        // The first line starts under the top margin and the title area, and each following line
        // is one miniFont line height lower.
        float y = viewPosition.y + viewPosition.height - innerOffset - getTitleAreaHeight();
        float lineHeight = Fonts.miniFont.getLineHeight();
        for (RenderableTextYio textLine : textLines) {
            textLine.position.x = viewPosition.x + innerOffset;
            textLine.position.y = y;
            textLine.updateBounds();
            y -= lineHeight;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderAnnounceViewElement;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        updateTitlePosition();
        updateAccentPosition();
        updateTextPositions();
    }


    @Override
    public boolean touchDown() {
        // Remembers whether the press began on the panel, so that only such a press has its drag
        // and release consumed.
        touchedCurrently = isTouchedBy(currentTouch);
        return touchedCurrently;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }
}
