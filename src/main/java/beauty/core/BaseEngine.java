package beauty.core;

/**
 * The base type of the engines a live engine drives for its picture (the beauty processor): a
 * live engine is typed by the engine it hands out, so callers get the concrete engine from
 * getEngine() without casting. Engines name themselves for the logs.
 */
public abstract class BaseEngine {

    /** The engine's name in logs: its class name unless the engine gives another. */
    public String getEngineName() {
        return getClass().getSimpleName();
    }
}
