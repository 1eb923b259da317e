package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;

/**
 * Stand-in for ADF Faces' popup component (Oracle ADF can't be had here): shown or hidden; nothing
 * is rendered.
 */
public class RichPopup extends UIComponentBase {

    private boolean showing;

    public static class PopupHints {
    }

    public void show(PopupHints hints) {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public String getFamily() {
        return "oracle.adf.Popup";
    }
}
