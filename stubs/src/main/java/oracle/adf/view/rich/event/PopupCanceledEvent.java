package oracle.adf.view.rich.event;

import java.util.EventObject;

/**
 * Stand-in for ADF Faces' popup-canceled event (Oracle ADF can't be had here): a popup was closed
 * without its dialog's action.
 */
public class PopupCanceledEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public PopupCanceledEvent(Object source) {
        super(source);
    }
}
