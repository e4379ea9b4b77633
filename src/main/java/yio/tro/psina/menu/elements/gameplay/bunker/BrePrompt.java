/*
 * Shows a pooled, localized "delivering" label whose visibility depends on one appear factor. The
 * owning element moves it each frame.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BrePrompt implements ReusableYio{

    public RenderableTextYio title;
    public FactorYio appearFactor;


    public BrePrompt() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("delivering"));
        title.updateMetrics();
        appearFactor = new FactorYio();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Both conditions must hold, so a prompt that is still fading out after destroy stays in
        // the list until it is fully hidden.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
    }


    @Override
    public void reset() {
        appearFactor.reset();
    }
}
