/*
 * Process-wide switches for testing, cheats and debug overlays. They are public static booleans,
 * so any code can read or flip them without an instance. All of them start false except
 * renderDebugStuff.
 */
package yio.tro.psina.game.debug;

public class DebugFlags {

    /**
     * No method here sets or resets these values. A change made at runtime lasts until other code
     * changes it again or the process restarts, and it applies to every game played in between.
     */
    public static boolean testingModeEnabled = false;
    public static boolean superUserEnabled = false;
    public static boolean showFps = false;
    public static boolean showCampaignLevelCodes = false;
    public static boolean ultraSpeed = false;
    public static boolean slowMo = false;
    /**
     * The only flag that starts true; what it turns on is decided by the code that reads it, not
     * by this class.
     */
    public static boolean renderDebugStuff = true;
    public static boolean showUiFrame = false;
    public static boolean unlockLevels = false;
    public static boolean showCursorPosition = false;
    /**
     * The cheat flags are plain fields like the rest, so nothing in this class ties them to
     * testingModeEnabled or superUserEnabled; any such check has to happen where they are read.
     */
    public static boolean cheatDamage = false;
    public static boolean showMuzzles = false;
    public static boolean showCellConnections = false;
    public static boolean showWayPoints = false;
    public static boolean showAiStorageAreas = false;
    public static boolean showBuildingCollisions = false;
    public static boolean showBunkerAttackAreas = false;
    public static boolean showBarbarianCells = false;
    public static boolean showAiBaseAreas = false;
    public static boolean showBalls = false;
    public static boolean disableFakeLegs = false;
    public static boolean cheatCheapPrices = false;
    public static boolean cheatQuickHouses = false;
    public static boolean showCellFieldBounds = false;
    public static boolean showConstructionArea = false;
    public static boolean editButtonEnabled = false;
    public static boolean showAiBuildingIdeas = false;
    public static boolean consecutiveCampaign = false;
    public static boolean forceAdventureDifficulty = false;
    public static boolean keepUnitsQuantity = false;
    public static boolean showAiLandscapeAnalysis = false;
    public static boolean convexDisabled = false;
    public static boolean uiParticlesDisabled = false;
    public static boolean showAiBlockedCells = false;
    public static boolean showAiPlansParent = false;
    public static boolean cheatInfiniteRockets = false;
    public static boolean showAiMoodOnCyberBrain = false;
    public static boolean timerVisible = false;
    public static boolean soundStatistics = false;
    public static boolean activeBugsDetection = false;
    public static boolean fieldDebugEnabled = false;
    public static boolean showWaitingLines = false;
    public static boolean showAiFlags = false;
    public static boolean showGravitationalField = false;
    public static boolean showAiTabooCells = false;
    public static boolean showRays = false;
    public static boolean fogInfo = false;
    public static boolean showLgStamps = false;
    public static boolean showRawDecorations = false;

}
