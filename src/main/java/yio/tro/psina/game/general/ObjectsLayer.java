/*
 * Owns every manager of one level and drives them. Each manager is built with this layer, through
 * which it reaches the others and the game controller. move() always runs scripts and the
 * health-bar fade, then either the full simulation or, during the tactical pause, only
 * construction plans and flags. The creation hooks pass the stages of level setup on to the
 * managers that need them, and the touch methods return false without handling input.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.ancient_eyes.AncientEyesManager;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.chat_bubbles.ChatBubblesManager;
import yio.tro.psina.game.general.coach.CoachManager;
import yio.tro.psina.game.general.combat.MuzzleFlashesManager;
import yio.tro.psina.game.general.combat.ProjectilesManager;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.crowds.BallsManager;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.decals.DecalsManager;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.fog.FogManager;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.game.general.level_generator.LayoutGenerator;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.general.minerals.MineralsManager;
import yio.tro.psina.game.general.particles.ParticlesManager;
import yio.tro.psina.game.general.ragdolls.RagdollsManager;
import yio.tro.psina.game.general.scripts.ScriptsManager;
import yio.tro.psina.game.general.units.LazyCollisionsManager;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.upgrades.UpgradesManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.stuff.PointYio;

/**
 * Holds everything of one level. It is created anew for every level, after the level size and
 * game mode are known.
 */
public class ObjectsLayer {

    public GameController gameController;
    public CellField cellField;
    public FactionsWorker factionsWorker;
    public UnitsManager unitsManager;
    public BuildingsManager buildingsManager;
    public FlagsManager flagsManager;
    public BarbariansManager barbariansManager;
    public AiManager aiManager;
    /**
     * FinishManager hands it to the results scene at the end of a match.
     */
    public StatisticsData statisticsData;
    public MineralsManager mineralsManager;
    public ParticlesManager particlesManager;
    public ConstructionPlansManager constructionPlansManager;
    public UpgradesManager upgradesManager;
    public GoalsManager goalsManager;
    /**
     * setTacticalPause also notifies UnitsManager; writing the public field directly skips that.
     */
    public boolean tacticalPause;
    public SimulationSoundsWorker simulationSoundsWorker;
    public FogManager fogManager;
    public CacheManager cacheManager;
    public BallsManager ballsManager;
    public ScriptsManager scriptsManager;
    public DecalsManager decalsManager;
    public GravityManager gravityManager;
    public RagdollsManager ragdollsManager;
    public DangerIndicationManager dangerIndicationManager;
    public FinishManager finishManager;
    public AncientEyesManager ancientEyesManager;
    public ProjectilesManager projectilesManager;
    public LayoutGenerator layoutGenerator;
    public DecorationsManager decorationsManager;
    public DebrisWorker debrisWorker;
    public CustomMessagesManager customMessagesManager;
    public CoachManager coachManager;
    public ChatBubblesManager chatBubblesManager;
    /**
     * FinishManager reads the campaign level index or calendar date from it for the level name and
     * for progress.
     */
    public ProgressDataStorage progressDataStorage;
    public LightingManager lightingManager;
    public MimicsManager mimicsManager;
    public MuzzleFlashesManager muzzleFlashesManager;
    public BugsDetectionWorker bugsDetectionWorker;
    public HpManager hpManager;
    public StatsWorker statsWorker;
    public LazyCollisionsManager lazyCollisionsManager;
    public ConstructionAreaWorker constructionAreaWorker;


    /**
     * The cell field comes first, because most constructors read it. The factions worker reads
     * the launch parameters.
     */
    public ObjectsLayer(GameController gameController) {
        this.gameController = gameController;
        tacticalPause = false;
        cellField = new CellField(this);
        factionsWorker = new FactionsWorker(this);
        statisticsData = new StatisticsData();
        progressDataStorage = new ProgressDataStorage(this);
        unitsManager = new UnitsManager(this);
        buildingsManager = new BuildingsManager(this);
        flagsManager = new FlagsManager(this);
        barbariansManager = new BarbariansManager(this);
        aiManager = new AiManager(this);
        mineralsManager = new MineralsManager(this);
        particlesManager = new ParticlesManager(this);
        constructionPlansManager = new ConstructionPlansManager(this);
        upgradesManager = new UpgradesManager(this);
        goalsManager = new GoalsManager(this);
        simulationSoundsWorker = new SimulationSoundsWorker(this);
        fogManager = new FogManager(this);
        cacheManager = new CacheManager(this);
        ballsManager = new BallsManager(this);
        scriptsManager = new ScriptsManager(this);
        decalsManager = new DecalsManager(this);
        gravityManager = new GravityManager(this);
        ragdollsManager = new RagdollsManager(this);
        dangerIndicationManager = new DangerIndicationManager(this);
        finishManager = new FinishManager(this);
        ancientEyesManager = new AncientEyesManager(this);
        projectilesManager = new ProjectilesManager(this);
        layoutGenerator = new LayoutGenerator(this);
        decorationsManager = new DecorationsManager(this);
        debrisWorker = new DebrisWorker(this);
        customMessagesManager = new CustomMessagesManager(this);
        coachManager = new CoachManager(this);
        chatBubblesManager = new ChatBubblesManager(this);
        lightingManager = new LightingManager(this);
        mimicsManager = new MimicsManager(this);
        muzzleFlashesManager = new MuzzleFlashesManager(this);
        bugsDetectionWorker = new BugsDetectionWorker(this);
        hpManager = new HpManager(this);
        statsWorker = new StatsWorker(this);
        lazyCollisionsManager = new LazyCollisionsManager(this);
        constructionAreaWorker = new ConstructionAreaWorker(this);
    }


    /**
     * Only the parts that show the player's orders keep moving, so plans and flags placed during
     * the pause appear.
     */
    private void moveDuringTacticalPause() {
        constructionPlansManager.move();
        flagsManager.move();
    }


    /**
     * Decisions first (AI, barbarians), then the units and what they act on, then effects and the
     * checks that only watch the result.
     */
    private void moveSimulation() {
        aiManager.move();
        barbariansManager.move();
        unitsManager.move();
        lazyCollisionsManager.move();
        mimicsManager.move();
        buildingsManager.move();
        constructionPlansManager.move();
        flagsManager.move();
        gravityManager.move();
        ballsManager.move();
        mineralsManager.move();
        upgradesManager.move();
        projectilesManager.move();
        muzzleFlashesManager.move();
        ragdollsManager.move();
        decalsManager.move();
        particlesManager.move();
        ancientEyesManager.move();
        fogManager.move();
        chatBubblesManager.move();
        dangerIndicationManager.move();
        simulationSoundsWorker.move();
        coachManager.move();
        // Goals and stats update before finishManager, so a finish check sees this frame's goal
        // state.
        goalsManager.move();
        statsWorker.move();
        finishManager.move();
        bugsDetectionWorker.move();
    }


    public LevelSize getLevelSize() {
        return gameController.sizeManager.initialLevelSize;
    }


    public LoadingParameters getLoadingParameters() {
        return gameController.yioGdxGame.loadingManager.launchParameters;
    }


    /**
     * Scripts keep running during the tactical pause; the simulation does not. GameController.tick
     * is counted by the caller.
     */
    public void move() {
        scriptsManager.move();
        // Runs even during the pause, so bars still fade when the player zooms while paused.
        hpManager.move();

        if (tacticalPause) {
            moveDuringTacticalPause();
            return;
        }

        moveSimulation();
    }


    /**
     * The landscape is complete, so the visibility cache can be built. Fog, the AI and line of
     * sight all read it.
     */
    public void onBasicStuffCreated() {
        cellField.cacheVaWorker.update();
    }


    /**
     * Decorations, lighting, eyes and debris are in place now, so the floor cache is drawn, and the
     * fog is updated after the eyes.
     */
    public void onAdvancedStuffCreated() {
        ancientEyesManager.onAdvancedStuffCreated();
        barbariansManager.onAdvancedStuffCreated();
        mineralsManager.onAdvancedStuffCreated();
        aiManager.onAdvancedStuffCreated();
        cacheManager.renderField();
        fogManager.update();
    }


    /**
     * Nothing in the layer reacts to a click the touch mode left alone.
     */
    public void onClick() {

    }


    public void onDestroy() {
        // The cache manager is the only part torn down here.
        cacheManager.onDestroy();
    }


    public void onEndCreation() {
        // Units and goals finish their setup here, once the whole level exists.
        unitsManager.onEndCreation();
        goalsManager.onEndCreation();
    }


    public boolean onTouchDown(PointYio touchPoint) {
        // Always false, so the layer never reports a touch as handled.
        return false;
    }


    public boolean onTouchDrag(PointYio touchPoint) {
        return false;
    }


    public boolean onTouchUp(PointYio touchPoint) {
        return false;
    }


    /**
     * UnitsManager is told only when the state actually changes.
     */
    public void setTacticalPause(boolean tacticalPause) {
        // A repeated call with the same value returns early, so the units never get a duplicate
        // pause or resume.
        if (this.tacticalPause == tacticalPause) return;
        this.tacticalPause = tacticalPause;
        if (tacticalPause) {
            unitsManager.onTacticalPause();
        } else {
            unitsManager.onTacticalPauseEnded();
        }
    }
}
