package engine.evaluation;

public final class MarkerImpl implements Marker {
    public static final MarkerImpl instance = new MarkerImpl();
}
