package oracle.adf.model;

/**
 * Stand-in for Oracle ADF Model's region controller (Oracle ADF can't be had here): what a region
 * bean implements to refresh and validate its region.
 */
public interface RegionController {

    boolean refreshRegion(RegionContext regionContext);

    boolean validateRegion(RegionContext regionContext);

    boolean isRegionViewable(RegionContext regionContext);

    String getName();
}
