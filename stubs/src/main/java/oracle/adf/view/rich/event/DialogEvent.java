package oracle.adf.view.rich.event;

import java.util.EventObject;

/**
 * Stand-in for ADF Faces' dialog event (Oracle ADF can't be had here): a dialog's button was
 * pressed.
 */
public class DialogEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public DialogEvent(Object source) {
        super(source);
    }
}
