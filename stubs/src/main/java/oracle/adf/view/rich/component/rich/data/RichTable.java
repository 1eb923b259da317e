package oracle.adf.view.rich.component.rich.data;

import javax.faces.component.UIComponentBase;

/**
 * Stand-in for ADF Faces' table component (Oracle ADF can't be had here): a component a bean names
 * as a partial target; nothing is rendered.
 */
public class RichTable extends UIComponentBase {

    @Override
    public String getFamily() {
        return "oracle.adf.Table";
    }
}
