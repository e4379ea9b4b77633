/*
 * Shows a short localized text bubble that floats above a circle (the hook), rises into place,
 * stays for a while and then fades out. The manager calls move() every frame: it advances the
 * appear and life factors, starts the fade-out once life is complete, and then recomputes the
 * title position, the padded bounds and the arrow position. That order matters because the bounds
 * come from the title and the arrow sits under the title. reset() prepares a pooled bubble for
 * reuse and clears the hook, so setHook must be called before the next move().
 */
package yio.tro.psina.game.general.chat_bubbles;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class ChatBubble implements ReusableYio{

    ChatBubblesManager chatBubblesManager;
    public FactorYio appearFactor;
    public RectangleYio incBounds;
    public RenderableTextYio title;
    public CircleYio arrowPosition, hook;
    FactorYio lifeFactor;


    public ChatBubble(ChatBubblesManager chatBubblesManager) {
        this.chatBubblesManager = chatBubblesManager;
        appearFactor = new FactorYio();
        incBounds = new RectangleYio();
        arrowPosition = new CircleYio();
        lifeFactor = new FactorYio();

        initTitle();
    }


    /**
     * Starts the fade-out only once, when the life factor reaches full progress. The destroy-state
     * guard stops the fade-out from being restarted every frame after that.
     */
    private void checkToDie() {
        if (appearFactor.isInDestroyState()) return;
        if (lifeFactor.getProgress() < 1) return;

        appearFactor.destroy(MovementType.lighty, 3);
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("do_not_block_me"));
        title.updateMetrics();
    }


    private void updateArrowPosition() {
        arrowPosition.radius = hook.radius;
        arrowPosition.center.x = hook.center.x;
        // Places the arrow under the text, 1.2 arrow radii below it, at the hook's x. The angle of
        // -PI/2 points it straight down.
        arrowPosition.center.y = title.position.y - title.height - arrowPosition.radius * 1.2f;
        arrowPosition.angle = -Math.PI / 2;
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(0.02f * Yio.uiFrame.width);
    }


    private void updateTitlePosition() {
        title.position.x = hook.center.x - title.width / 2;
        // The text sits 5 hook radii above the hook centre plus its own height. It is lowered by
        // (1 - appear) * 3 radii, so at appear 0 it is 3 radii lower than at appear 1 and rises as
        // the bubble appears.
        title.position.y = hook.center.y + hook.radius * 5 + title.height -
                (1 - appearFactor.getValue()) * 3 * hook.radius;

        title.updateBounds();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A bubble is reclaimable only after a fade-out has begun and has fully reached zero. An
        // appearing bubble at value 0 therefore isn't removed.
        return appearFactor.isInDestroyState() && appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        lifeFactor.move();

        checkToDie();

        updateTitlePosition();
        updateIncBounds();
        updateArrowPosition();
    }


    @Override
    public void reset() {
        appearFactor.reset();
        appearFactor.appear(MovementType.soft_big_rubber_band, 3);
        incBounds.reset();
        arrowPosition.reset();
        // The hook is dropped on reuse; move() dereferences it, so a fresh bubble needs setHook
        // first.
        hook = null;
        lifeFactor.reset();
        // The life factor runs alongside the appearance at speed 0.4. Its progress reaching 1 is
        // what checkToDie waits for before fading the bubble out.
        lifeFactor.appear(MovementType.approach, 0.4);
    }


    public void setHook(CircleYio hook) {
        this.hook = hook;
    }
}
