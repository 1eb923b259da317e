package oracle.adf.model;

/**
 * Stand-in for Oracle ADF Model's region context (Oracle ADF can't be had here): the region binding
 * a controller works on and the refresh flag of the current phase.
 */
public class RegionContext {

    private final RegionBinding regionBinding;
    private final int refreshFlag;

    public RegionContext(RegionBinding regionBinding, int refreshFlag) {
        this.regionBinding = regionBinding;
        this.refreshFlag = refreshFlag;
    }

    public RegionBinding getRegionBinding() {
        return regionBinding;
    }

    public int getRefreshFlag() {
        return refreshFlag;
    }
}
