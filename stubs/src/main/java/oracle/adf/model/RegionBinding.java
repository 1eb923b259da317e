package oracle.adf.model;

/**
 * Stand-in for Oracle ADF Model's region binding (Oracle ADF can't be had here): the bindings of a
 * region, which its controller refreshes and validates.
 */
public interface RegionBinding {

    /** Refresh flag: prepare the model, which executes the region's iterators. */
    int PREPARE_MODEL = 1;
    /** Refresh flag: render the model. */
    int RENDER_MODEL = 2;

    void refresh(int refreshFlag);

    void validate();
}
