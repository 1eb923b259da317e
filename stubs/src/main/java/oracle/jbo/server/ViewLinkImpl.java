package oracle.jbo.server;

/**
 * Stand-in for Oracle ADF Business Components' view link (Oracle ADF can't be had here): joins a
 * source view object to a destination one.
 */
public class ViewLinkImpl {

    private final ViewObjectImpl source;
    private final ViewObjectImpl destination;

    ViewLinkImpl(ViewObjectImpl source, ViewObjectImpl destination) {
        this.source = source;
        this.destination = destination;
    }

    public ViewObjectImpl getSource() {
        return source;
    }

    public ViewObjectImpl getDestination() {
        return destination;
    }
}
