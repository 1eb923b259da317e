package oracle.adf.view.rich.component.rich.nav;

import javax.faces.component.UIComponentBase;

/**
 * Stand-in for ADF Faces' command image link (Oracle ADF can't be had here): a component whose
 * attributes the page sets; nothing is rendered.
 */
public class RichCommandImageLink extends UIComponentBase {

    @Override
    public String getFamily() {
        return "oracle.adf.Command";
    }
}
